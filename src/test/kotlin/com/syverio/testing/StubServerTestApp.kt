package com.syverio.testing

import android.app.Application
import androidx.room.Room
import androidx.startup.AppInitializer
import com.blankj.utilcode.util.Utils
import com.dylanc.mmkv.MMKVInitializer
import com.example.myapp.core.data.DataStoreTokenManager
import com.google.gson.Gson
import com.syverio.common.CommonModuleInitializer
import com.syverio.data.api.AuthApiService
import com.syverio.data.api.BookApiService
import com.syverio.data.api.CommonApiService
import com.syverio.data.api.PostApiService
import com.syverio.data.api.UserApiService
import com.syverio.data.api.VideoApiService
import com.syverio.data.di.RepoModuleEntrypoint
import com.syverio.data.localrepo.LocalBookRepository
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.localrepo.userdata.LocalUserDataRepository
import com.syverio.data.repo.AuthRepository
import com.syverio.data.repo.BookRepository
import com.syverio.data.repo.CommonRepository
import com.syverio.data.repo.PostRepository
import com.syverio.data.repo.UserRepository
import com.syverio.data.repo.VideoRepository
import com.syverio.database.AppDatabase
import com.syverio.datastore.AppStorageManager
import com.syverio.datastore.global.GlobalConfigManager
import com.syverio.model.request.LoginPhoneReq
import com.syverio.network.converter.CustomGsonConverterFactory
import com.syverio.network.interceptor.HeaderInterceptor
import com.syverio.stubserver.StubServer
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Application for the hot and main view-model tests: the repositories talk to the local server (stubs/server)
 * through Retrofit and the app's header interceptor, as NetworkModule builds them, over an in-memory
 * database; Hilt's entry point is answered with them, as the app's component does.
 */
class StubServerTestApp : Application(), GeneratedComponentManager<Any> {
    val port: Int by lazy { StubServer.start(0) }
    val db: AppDatabase by lazy {
        Room.inMemoryDatabaseBuilder(this, AppDatabase::class.java).allowMainThreadQueries().build()
    }
    val tokenManager by lazy { DataStoreTokenManager(this) }
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl("http://127.0.0.1:$port/")
            .client(OkHttpClient.Builder().addInterceptor(HeaderInterceptor(tokenManager)).build())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(CustomGsonConverterFactory.create(Gson()))
            .build()
    }
    val localProfile by lazy { LocalProfileRepository(db.userDao(), tokenManager) }
    val auth by lazy { AuthRepository(retrofit.create(AuthApiService::class.java), tokenManager, localProfile) }
    val user by lazy { UserRepository(retrofit.create(UserApiService::class.java), localProfile) }
    val common by lazy { CommonRepository(retrofit.create(CommonApiService::class.java), GlobalConfigManager()) }
    val book by lazy { BookRepository(retrofit.create(BookApiService::class.java)) }
    val post by lazy { PostRepository(retrofit.create(PostApiService::class.java)) }
    internal val video by lazy { VideoRepository(retrofit.create(VideoApiService::class.java)) }
    val localBook by lazy { LocalBookRepository(db.bookDao(), db.bookChapterDao()) }
    val localUserData by lazy { LocalUserDataRepository(db.userDataDao()) }
    val storage by lazy { LocalStorageRepository(AppStorageManager(Gson())) }

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        val appInitializer = AppInitializer.getInstance(this)
        appInitializer.initializeComponent(CommonModuleInitializer::class.java)
        appInitializer.initializeComponent(MMKVInitializer::class.java)
    }

    /** Starts as the app does: a guest session for this device. */
    fun signInAsGuest() = runBlocking { auth.deviceRegister() }

    /** A guest that then signs in with the code the server sent to [phone]: the user is bound ("common"). */
    fun signInWithPhone(phone: String = "13912345678") = runBlocking {
        signInAsGuest()
        auth.smsSendCode(phone, "CUS_SMS_CODE_CER")
        auth.phoneLogin(LoginPhoneReq(phone = phone, smsCode = StubServer.store!!.sms[phone]!!.code))
    }

    private val component = object : RepoModuleEntrypoint, GeneratedComponent {
        override fun provideAuthRepo() = auth
        override fun provideUserRepo() = user
        override fun provideLocalUserData() = localUserData
        override fun provideLocalProfileRepo() = localProfile
        override fun provideCommonRepo() = common
        override fun provideBookRepo() = book
        override fun provideLocalBookRepo() = localBook
    }

    override fun generatedComponent(): Any = component
}

/**
 * Runs the main looper until [done] holds, for at most [timeoutMs] of real time. Its due tasks run
 * first even when [done] already holds, so a view model's intent collector has started before a
 * test sends it an intent from the main thread.
 */
fun awaitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    ShadowLooper.idleMainLooper()
    while (!done()) {
        check(System.currentTimeMillis() < end) { "condition not reached in $timeoutMs ms" }
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        Thread.sleep(5)
    }
}

/** An interface whose calls are only recorded by name into [calls] (navigators, result recipients). */
inline fun <reified T> recorder(calls: MutableList<String>): T = java.lang.reflect.Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
    when (method.name) {
        "equals" -> proxy === args?.get(0)
        "hashCode" -> System.identityHashCode(proxy)
        "toString" -> T::class.java.simpleName
        else -> { calls.add(method.name); null }
    }
} as T
