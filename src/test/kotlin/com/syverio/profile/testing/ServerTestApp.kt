/*
 * Builds every repository the profile tests need lazily, around one Retrofit client pointed at the
 * stub server. onCreate starts the server on port 0, which lets it pick a free port, and stores
 * that port before anything touches retrofit. This order matters because the base URL reads port
 * when the lazy client is first built. One token manager is shared by the header interceptor, the
 * local profile and the auth repository, so a token stored through one is seen by the others. The
 * anonymous component hands these same instances to Hilt's entry point, except the book, local
 * book and user-data repositories, which are built anew on each call.
 */
package com.syverio.profile.testing

import android.app.Application
import androidx.room.Room
import androidx.startup.AppInitializer
import com.blankj.utilcode.util.Utils
import com.dylanc.mmkv.MMKVInitializer
import com.example.myapp.core.data.DataStoreTokenManager
import com.google.gson.Gson
import com.syverio.common.CommonModuleInitializer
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
import com.syverio.network.interceptor.HeaderInterceptor
import com.syverio.stubserver.StubServer
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Application for the profile view-model tests: the repositories talk to the local server from
 * stubs/ on a loopback port, through the app's own header interceptor (token, deviceId) and Gson
 * converter, over an in-memory database. It answers Hilt's entry point as the app's component does.
 */
class ServerTestApp : Application(), GeneratedComponentManager<Any> {
    /**
     * Zero until onCreate starts the server; only this class can change it.
     */
    var port = 0
        private set
    val db: AppDatabase by lazy {
        // allowMainThreadQueries lets the DAOs run on the test thread. The database lives only as
        // long as this application instance.
        Room.inMemoryDatabaseBuilder(this, AppDatabase::class.java).allowMainThreadQueries().build()
    }
    val tokenManager by lazy { DataStoreTokenManager(this) }
    private val retrofit: Retrofit by lazy {
        // Scalars is registered before Gson, so String bodies are handled as plain text and all
        // other types go to the JSON converter.
        Retrofit.Builder()
            .baseUrl("http://127.0.0.1:$port/")
            .client(OkHttpClient.Builder().addInterceptor(HeaderInterceptor(tokenManager)).build())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(CustomGsonConverterFactory.create(Gson()))
            .build()
    }
    val localProfile by lazy { LocalProfileRepository(db.userDao(), tokenManager) }
    val auth by lazy { AuthRepository(retrofit.create(), tokenManager, localProfile) }
    val user by lazy { UserRepository(retrofit.create(), localProfile) }
    val globalConfig by lazy { GlobalConfigManager() }
    val common by lazy { CommonRepository(retrofit.create(), globalConfig) }
    val storage by lazy { LocalStorageRepository(AppStorageManager(Gson())) }

    override fun onCreate() {
        super.onCreate()
        port = StubServer.start(0)
        Utils.init(this)
        val appInitializer = AppInitializer.getInstance(this)
        appInitializer.initializeComponent(CommonModuleInitializer::class.java)
        appInitializer.initializeComponent(MMKVInitializer::class.java)
    }

    override fun onTerminate() {
        StubServer.stop()
        super.onTerminate()
    }

    private val component = object : RepoModuleEntrypoint, GeneratedComponent {
        override fun provideAuthRepo() = auth
        override fun provideUserRepo() = user
        override fun provideLocalUserData() = LocalUserDataRepository(db.userDataDao())
        override fun provideLocalProfileRepo() = localProfile
        override fun provideCommonRepo() = common
        override fun provideBookRepo() = BookRepository(retrofit.create())
        override fun provideLocalBookRepo() = LocalBookRepository(db.bookDao(), db.bookChapterDao())
    }

    override fun generatedComponent(): Any = component

    /**
     * Infers the service interface from the expected type, so each repository constructor's
     * retrofit.create() builds that constructor's API interface.
     */
    private inline fun <reified T> Retrofit.create(): T = create(T::class.java)
}
