package com.syverio.database.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 数据库迁移管理器
 */
object DatabaseMigrations {

    /**
     * Version 1 to 2 迁移：users 表新增字段
     */
    private val MIGRATION_1_2 = object : Migration(1, 2) {
        // The columns have neither NOT NULL nor a default, so rows from version 1 hold NULL in all
        // four. SQLite adds one column per ALTER TABLE, which is why there are four statements.
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE users ADD COLUMN vipExpiredTime TEXT")
            db.execSQL("ALTER TABLE users ADD COLUMN loginType INTEGER")
            db.execSQL("ALTER TABLE users ADD COLUMN giftVipExpiredTime TEXT")
            db.execSQL("ALTER TABLE users ADD COLUMN newUserAwardEffectiveState INTEGER")
        }
    }

    /**
     * 迁移数据完整性验证
     */
    fun validateMigration(database: SupportSQLiteDatabase) {
        // 检查外键约束
        database.query("PRAGMA foreign_key_check").use { cursor ->
            if (cursor.count != 0) {
                // foreign_key_check returns one row per violating row, so any row at all counts as
                // a failure.
                throw IllegalArgumentException("Foreign key constraint violation")
            }
        }
        
        // 检查数据库完整性
        database.query("PRAGMA integrity_check").use { cursor ->
            if (cursor.moveToFirst()) {
                // integrity_check returns a single row reading "ok" when it finds nothing wrong,
                // and otherwise rows that describe problems. Only the first row is read here.
                val result = cursor.getString(0)
                if (result != "ok") {
                    throw IllegalArgumentException("Database integrity check failed: $result")
                }
            }
        }
    }

    /**
     * 获取所有迁移策略
     */
    fun getMigrationList(): List<Migration> {
        // Only the 1→2 step is listed, so this list covers no other version change.
        return listOf(
            MIGRATION_1_2
        )
    }
}
