/*
 * Declares the Room database's four DAO accessors and, in its companion, the database name, a
 * version 1 to 2 migration with an empty body, and a callback that runs one insert when the
 * database is first created.
 */
package com.syverio.database

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.syverio.database.dao.UserDao
import com.syverio.database.dao.UserDataDao
import com.syverio.database.dao.book.BookChapterDao
import com.syverio.database.dao.book.BookDao

/**
 * 应用的 Room 数据库
 */
abstract class AppDatabase : RoomDatabase() {
    
    abstract fun userDao(): UserDao
    abstract fun userDataDao(): UserDataDao
    abstract fun bookDao(): BookDao
    abstract fun bookChapterDao(): BookChapterDao
    
    companion object {
        const val DATABASE_NAME = "app_database"
        
        /**
         * 数据库迁移：从版本1到版本2
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            // The body is empty, so stepping from version 1 to 2 through this migration leaves
            // every table and row exactly as it was.
            override fun migrate(database: SupportSQLiteDatabase) {
                // 无需执行任何操作
            }
        }
        
        /**
         * 预填充回调：在数据库首次创建时插入默认用户
         * 默认用户 ID 为 "default"
         */
        val prepopulateCallback = object : RoomDatabase.Callback() {
            // This runs once, on a brand-new file, after the tables exist. INSERT OR IGNORE leaves
            // any row whose id is already 'default' untouched, and createdAt gets the wall-clock
            // milliseconds at creation time.
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                // 插入默认用户
                db.execSQL("""
                    INSERT OR IGNORE INTO users (id, username, email, avatarUrl, createdAt)
                    VALUES ('default', 'Default User', 'default@example.com', null, ${System.currentTimeMillis()})
                """.trimIndent())
            }
            
            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
            }
        }
    }
}
