/*
 * Sets up each book-store test against StubServer. The constructor starts the server, registers a
 * device to get a guest token, and builds one Retrofit whose client adds that token and the device
 * id to every request. The repositories are lazy, so only those a test touches get built, and they
 * all share that Retrofit, one in-memory database and one storage. waitUntil, Presented and
 * Effects let tests read a view model's asynchronous output while Robolectric's main looper is
 * paused. Tests call stop afterwards and close any Presented or Effects they open.
 */
package com.syverio.book_store

import android.content.Context
import android.os.Looper
import androidx.room.Room
import com.example.myapp.core.data.DataStoreTokenManager
import com.syverio.data.api.UserApiService
import com.syverio.data.localrepo.LocalBookRepository
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.UserRepository
import com.syverio.database.AppDatabase
import com.syverio.datastore.AppStorageManager
import com.tencent.mmkv.MMKV
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.syverio.common.CommonModuleInitializer
import com.syverio.data.api.BookApiService
import com.syverio.data.api.CommonApiService
import com.syverio.data.api.PostApiService
import com.syverio.data.repo.BookRepository
import com.syverio.data.repo.CommonRepository
import com.syverio.data.repo.PostRepository
import com.syverio.datastore.global.GlobalConfigManager
import com.syverio.network.converter.CustomGsonConverterFactory
import com.syverio.stubserver.StubServer
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The local server with a signed-in guest, and the app's repositories over a Retrofit built as
 * NetworkModule builds it (scalars, then the app's Gson converter); the token and device headers
 * stand in for HeaderInterceptor. Tests run under Robolectric, whose main looper runs only when idled.
 */
internal class StubBackend {
    /**
     * The server root, ending in a slash as Retrofit's baseUrl requires; call appends paths to it.
     */
    val base: String
    val token: String
    /**
     * A random device id for each instance, sent on every request, registration included.
     */
    private val device = "dev-" + UUID.randomUUID()
    val retrofit: Retrofit

    init {
        CommonModuleInitializer().create(ApplicationProvider.getApplicationContext())
        // start(0) returns the port in use, which goes into base.
        base = "http://127.0.0.1:${StubServer.start(0)}/"
        // Registration goes out without a token, because none exists yet. It must come after base
        // is set, since call builds its URL from base.
        token = call("novel-customer/login/registerDevice.e", "{}", withToken = false)
            .asJsonObject["data"].asJsonObject["token"].asString
        // header() replaces any value already set, so every Retrofit request carries exactly this
        // token and device id.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("token", token).header("deviceId", device).build())
        }.build()
        // Retrofit tries converters in the order they are added, so the scalars converter gets the
        // first chance at a type and Gson handles the rest.
        retrofit = Retrofit.Builder().baseUrl(base).client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(CustomGsonConverterFactory.create(Gson()))
            .build()
    }

    val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * The delegate is kept so that stop can tell whether the database was ever opened.
     */
    private val dbDelegate = lazy {
        Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    }
    val db: AppDatabase by dbDelegate
    val localProfile by lazy { LocalProfileRepository(db.userDao(), DataStoreTokenManager(context)) }
    val localBooks by lazy { LocalBookRepository(db.bookDao(), db.bookChapterDao()) }
    val storage by lazy {
        // MMKV is initialized just before storage is first built.
        MMKV.initialize(context)
        LocalStorageRepository(AppStorageManager(Gson()))
    }

    val bookRepository by lazy { BookRepository(retrofit.create(BookApiService::class.java)) }
    val commonRepository by lazy { CommonRepository(retrofit.create(CommonApiService::class.java), GlobalConfigManager()) }
    val postRepository by lazy { PostRepository(retrofit.create(PostApiService::class.java)) }
    val userRepository by lazy { UserRepository(retrofit.create(UserApiService::class.java), localProfile) }

    /** A direct call to the server as this guest, for setting up or checking server state. */
    fun call(path: String, json: String? = null, withToken: Boolean = true): com.google.gson.JsonElement {
        // This uses a new plain OkHttpClient rather than retrofit's client, so only the headers
        // set here are sent.
        val b = Request.Builder().url(base + path).header("deviceId", device)
        if (withToken) b.header("token", token)
        // Without json the request stays a GET; with json it becomes a POST.
        if (json != null) b.post(json.toRequestBody("application/json".toMediaType()))
        // The body is read whole and parsed before use closes the response; a response with no
        // body throws.
        OkHttpClient().newCall(b.build()).execute().use { return JsonParser.parseString(it.body!!.string()) }
    }

    fun stop() {
        // Closing only an opened database avoids building one just to close it.
        if (dbDelegate.isInitialized()) db.close()
        StubServer.stop()
    }
}

/** Runs the paused main looper until [cond] holds, as the app's main thread would. */
internal fun waitUntil(timeoutMs: Long = 8000, what: String = "condition", cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        // The main looper is paused, so main-thread work posted by view models runs only when it
        // is idled here.
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        // The sleep between polls lets work on other threads, such as server replies, make
        // progress.
        Thread.sleep(10)
    }
    // fail throws, ending the test with the name passed as what.
    fail("timed out waiting for $what")
}

/** Presents a ViewModel's paging flow the way LazyPagingItems does, collecting on its own scope. */
internal class Presented<T : Any>(flow: Flow<PagingData<T>>) {
    /**
     * SupervisorJob keeps one failed child from cancelling the scope; work on Main runs only when
     * waitUntil idles the looper.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val presenter = object : PagingDataPresenter<T>(Dispatchers.Main) {
        // Change events are ignored, because tests read the items from snapshot instead.
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) = Unit
    }

    init {
        // collectLatest drops the previous PagingData when a new one arrives.
        scope.launch { flow.collectLatest { presenter.collectFrom(it) } }
    }

    /**
     * The list holds the items presented so far and is empty before the first page has been
     * presented.
     */
    val items: List<T> get() = presenter.snapshot().items

    fun close() = scope.cancel()
}

/** Everything the ViewModel sends as a one-off effect, collected from the start. */
internal class Effects<E>(flow: Flow<E>) {
    /**
     * The IO dispatcher lets effects be collected without idling the main looper.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * CopyOnWriteArrayList lets the test read seen while the collector adds to it.
     */
    val seen = java.util.concurrent.CopyOnWriteArrayList<E>()

    init {
        scope.launch { flow.collect { seen += it } }
    }

    fun close() = scope.cancel()
}
