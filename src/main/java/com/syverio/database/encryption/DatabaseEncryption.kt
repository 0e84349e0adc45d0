/*
 * Supplies the open-helper factory that a Room database is built with. getSupportFactory returns a
 * new platform SQLite factory on each call and holds no state.
 */
package com.syverio.database.encryption

import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

/**
 * 数据库打开方式的提供者：Room 通过 [getSupportFactory] 得到 SupportSQLiteOpenHelper.Factory。
 * 未接入加密库时使用系统 SQLite（FrameworkSQLiteOpenHelperFactory）打开数据库。
 */
class DatabaseEncryption {

    fun getSupportFactory(): SupportSQLiteOpenHelper.Factory = FrameworkSQLiteOpenHelperFactory()
}
