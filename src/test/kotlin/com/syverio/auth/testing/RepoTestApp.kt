package com.syverio.auth.testing

import android.app.Application
import androidx.room.Room
import com.blankj.utilcode.util.Utils
import com.dylanc.mmkv.MMKVInitializer
import com.syverio.common.CommonModuleInitializer
import com.example.myapp.core.data.DataStoreTokenManager
import com.google.gson.Gson
import com.syverio.data.di.RepoModuleEntrypoint
import com.syverio.data.localrepo.LocalBookRepository
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.localrepo.userdata.LocalUserDataRepository
import com.syverio.data.repo.AuthRepository
import com.syverio.data.repo.BookRepository
import com.syverio.data.repo.CommonRepository
import com.syverio.data.repo.UserRepository
import com.syverio.database.AppDatabase
import com.syverio.datastore.AppStorageManager
import com.syverio.datastore.global.GlobalConfigManager
import com.syverio.network.converter.CustomGsonConverterFactory
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.Collections

/**
 * Application for the view-model tests. It answers Hilt's entry point, as the app's component does,
 * with repositories built over an in-memory database and [api], so the view models and TrackManager
 * work without the app's Dagger component.
 */
class RepoTestApp : Application(), GeneratedComponentManager<Any> {
    val api = FakeApi()
    val db: AppDatabase by lazy {
        Room.inMemoryDatabaseBuilder(this, AppDatabase::class.java).allowMainThreadQueries().build()
    }
    val tokenManager by lazy { DataStoreTokenManager(this) }
    val localProfile by lazy { LocalProfileRepository(db.userDao(), tokenManager) }
    val auth by lazy { AuthRepository(api.create(), tokenManager, localProfile) }
    val user by lazy { UserRepository(api.create(), localProfile) }
    val globalConfig by lazy { GlobalConfigManager() }
    val common by lazy { CommonRepository(api.create(), globalConfig) }
    val storage by lazy { LocalStorageRepository(AppStorageManager(Gson())) }

    override fun onCreate() {
        super.onCreate()
        // As App does; blankj's Utils is started by its provider in the app, by hand here.
        Utils.init(this)
        // AppInitializer is one per process and would skip a second test's application: run each here.
        CommonModuleInitializer().create(this)
        MMKVInitializer().create(this)
    }

    private val component = object : RepoModuleEntrypoint, GeneratedComponent {
        override fun provideAuthRepo() = auth
        override fun provideUserRepo() = user
        override fun provideLocalUserData() = LocalUserDataRepository(db.userDataDao())
        override fun provideLocalProfileRepo() = localProfile
        override fun provideCommonRepo() = common
        override fun provideBookRepo() = BookRepository(api.create())
        override fun provideLocalBookRepo() = LocalBookRepository(db.bookDao(), db.bookChapterDao())
    }

    override fun generatedComponent(): Any = component
}

/**
 * The server side of the tests: each path answers the JSON set for it (by default
 * `{"code":0,"message":"ok","data":null}`), and every request path is recorded.
 */
class FakeApi {
    private val answers = Collections.synchronizedMap(mutableMapOf<String, String>())
    val calls: MutableList<String> = Collections.synchronizedList(mutableListOf())

    fun answer(pathEnd: String, json: String) {
        answers[pathEnd] = json
    }

    fun count(pathEnd: String) = synchronized(calls) { calls.count { it.endsWith(pathEnd) } }

    private val interceptor = Interceptor { chain ->
        val path = chain.request().url.encodedPath
        calls.add(path)
        val body = synchronized(answers) { answers.entries.firstOrNull { path.endsWith(it.key) }?.value }
            ?: """{"code":0,"message":"ok","data":null}"""
        Response.Builder()
            .request(chain.request())
            .protocol(Protocol.HTTP_1_1)
            .code(200)
            .message("OK")
            .body(body.toResponseBody("application/json".toMediaType()))
            .build()
    }

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl("http://127.0.0.1/")
        .client(OkHttpClient.Builder().addInterceptor(interceptor).build())
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(CustomGsonConverterFactory.create(Gson()))
        .build()

    inline fun <reified T> create(): T = create(T::class.java)

    fun <T> create(service: Class<T>): T = retrofit.create(service)
}
