/*
 * Wires one app-wide, encrypted Room database and hands out its DAOs through Hilt. The encryption
 * helper and the database are singletons, while each DAO provider simply asks the database again.
 */
package com.syverio.database.di

import android.content.Context
import androidx.room.Room
import com.syverio.database.AppDatabase
import com.syverio.database.dao.UserDao
import com.syverio.database.dao.UserDataDao
import com.syverio.database.dao.book.BookChapterDao
import com.syverio.database.dao.book.BookDao
import com.syverio.database.encryption.DatabaseEncryption
import com.syverio.database.migration.DatabaseMigrations
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * 数据库依赖注入模块：一个 App 级的 [AppDatabase] 与它的各个 Dao
 */
@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    /**
     * One shared encryption object feeds provideAppDatabase.
     */
    @Provides
    @Singleton
    fun provideDatabaseEncryption(): DatabaseEncryption = DatabaseEncryption()

    /**
     * The database opens through the encryption's helper factory and gets every migration from
     * DatabaseMigrations; build only configures it, and Room opens the file on first access.
     */
    @Provides
    @Singleton
    fun provideAppDatabase(
        @ApplicationContext context: Context,
        databaseEncryption: DatabaseEncryption
    ): AppDatabase {
        // Room finds AppDatabase_Impl by name next to AppDatabase.
        return Room.databaseBuilder(context, AppDatabase::class.java, AppDatabase.DATABASE_NAME)
            .openHelperFactory(databaseEncryption.getSupportFactory())
            .addMigrations(*DatabaseMigrations.getMigrationList().toTypedArray())
            .build()
    }

    /**
     * These DAO providers are unscoped, so each injection calls the DAO getter again on the single
     * database instance.
     */
    @Provides
    fun provideUserDao(database: AppDatabase): UserDao = database.userDao()

    @Provides
    fun provideUserDataDao(database: AppDatabase): UserDataDao = database.userDataDao()

    @Provides
    fun provideBookDao(database: AppDatabase): BookDao = database.bookDao()

    @Provides
    fun provideBookChapterDao(database: AppDatabase): BookChapterDao = database.bookChapterDao()
}
