/*
 * Implements AppDatabase on Room's runtime. createOpenHelper wraps a delegate for schema version 3
 * that creates, drops, opens and validates four tables: users, user_data, book_detail and
 * book_chapters. When the SQLite file is opened, the delegate builds the tables on a fresh file
 * and fires the registered callbacks. On every open it stores the database, turns on foreign keys
 * and starts the invalidation tracker. After migrations, onValidateSchema compares each table with
 * its expected shape. The tracker watches the same four tables, clearAllTables empties them in one
 * transaction, and each DAO is built lazily on first request and then reused.
 */
package com.syverio.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.syverio.database.dao.UserDao
import com.syverio.database.dao.UserDao_Impl
import com.syverio.database.dao.UserDataDao
import com.syverio.database.dao.UserDataDao_Impl
import com.syverio.database.dao.book.BookChapterDao
import com.syverio.database.dao.book.BookChapterDao_Impl
import com.syverio.database.dao.book.BookDao
import com.syverio.database.dao.book.BookDao_Impl

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST"])
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's default lazy mode is synchronized, so concurrent first calls to userDao() still
   * construct just one UserDao_Impl. The other three DAO fields follow the same pattern.
   */
  private val _userDao: Lazy<UserDao> = lazy {
    UserDao_Impl(this)
  }

  private val _userDataDao: Lazy<UserDataDao> = lazy {
    UserDataDao_Impl(this)
  }

  private val _bookDao: Lazy<BookDao> = lazy {
    BookDao_Impl(this)
  }

  private val _bookChapterDao: Lazy<BookChapterDao> = lazy {
    BookChapterDao_Impl(this)
  }

  /**
   * Room calls this while initializing the database. It wraps the schema delegate in a
   * RoomOpenHelper and then asks the configured factory for the platform helper that owns the file
   * named config.name.
   */
  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(3) {
      // This runs only on a fresh file. Column types, nullability, primary keys, the foreign key
      // and the index must stay in line with onValidateSchema below, or validation will reject the
      // schema.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` TEXT NOT NULL, `userPhone` TEXT, `userImage` TEXT, `nickName` TEXT, `userType` TEXT, `creator` INTEGER, `enable` INTEGER, `hasThreeCert` INTEGER, `createTime` TEXT, `status` TEXT, `day` INTEGER, `lastLoginTime` TEXT, `updateTime` TEXT, `deviceId` TEXT, `sex` TEXT, `vipExpiredTime` TEXT, `loginType` INTEGER, `giftVipExpiredTime` TEXT, `newUserAwardEffectiveState` INTEGER, `user_vip` TEXT, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_data` (`path` TEXT NOT NULL, `group` TEXT NOT NULL, `type` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`path`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `book_detail` (`book_id` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `book_type` TEXT NOT NULL, `reading_progress` REAL NOT NULL, `current_chapter_id` TEXT NOT NULL, `short_content` TEXT NOT NULL, PRIMARY KEY(`book_id`))")
        // With foreign keys on, which onOpen ensures, deleting a book_detail row deletes its
        // chapters. Inserting a chapter whose book_id has no book_detail row fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `book_chapters` (`chapter_id` TEXT NOT NULL, `book_id` TEXT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `chapter_number` INTEGER NOT NULL, `update_time` TEXT NOT NULL, PRIMARY KEY(`chapter_id`), FOREIGN KEY(`book_id`) REFERENCES `book_detail`(`book_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Indexing the child column lets the cascade and per-book chapter queries find rows
        // without scanning the whole table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_book_chapters_book_id` ON `book_chapters` (`book_id`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The stored hash must equal the first string passed to RoomOpenHelper below. Room
        // compares the two on open, so a schema change made without a new version is detected.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1cb0bb72de383c70f02fb7d9affdbea9')")
      }

      // Room calls this when it rebuilds the database destructively. After the four tables are
      // dropped, every registered callback is told through onDestructiveMigration, in list order.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `users`")
        db.execSQL("DROP TABLE IF EXISTS `user_data`")
        db.execSQL("DROP TABLE IF EXISTS `book_detail`")
        db.execSQL("DROP TABLE IF EXISTS `book_chapters`")
        // mCallbacks is nullable, so each notification loop in this delegate is guarded and simply
        // does nothing when no callbacks were supplied.
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      // Room reaches this after createAllTables on a new file. A registered
      // AppDatabase.prepopulateCallback would run its insert here.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      // Order matters here. mDatabase is set first, foreign keys are switched on, and the
      // invalidation tracker is initialized, all before any registered onOpen callback runs
      // against this connection.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        db.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      // This runs before any migration step, so migrations execute with FTS sync triggers removed.
      public override fun onPreMigrate(db: SupportSQLiteDatabase): Unit {
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase): Unit {
      }

      // Builds the expected TableInfo for each table in turn and compares it with TableInfo.read
      // from the file. The first mismatch returns an invalid result whose message names the table
      // and entity class and shows Expected and Found. Later tables are then not checked. Only
      // when all four match is the result valid.
      public override fun onValidateSchema(db: SupportSQLiteDatabase):
          RoomOpenHelper.ValidationResult {
        val _columnsUsers: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(20)
        // The arguments are name, declared type, notNull, position in the primary key, default
        // value and origin. For example, id is the single key column, so it gets position 1, and
        // every non-key column gets 0.
        _columnsUsers.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("userPhone", TableInfo.Column("userPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("userImage", TableInfo.Column("userImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("nickName", TableInfo.Column("nickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("userType", TableInfo.Column("userType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("creator", TableInfo.Column("creator", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("enable", TableInfo.Column("enable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("hasThreeCert", TableInfo.Column("hasThreeCert", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("createTime", TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("status", TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("day", TableInfo.Column("day", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("lastLoginTime", TableInfo.Column("lastLoginTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("updateTime", TableInfo.Column("updateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("deviceId", TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("sex", TableInfo.Column("sex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("vipExpiredTime", TableInfo.Column("vipExpiredTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("loginType", TableInfo.Column("loginType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("giftVipExpiredTime", TableInfo.Column("giftVipExpiredTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("newUserAwardEffectiveState", TableInfo.Column("newUserAwardEffectiveState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("user_vip", TableInfo.Column("user_vip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUsers: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesUsers: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoUsers: TableInfo = TableInfo("users", _columnsUsers, _foreignKeysUsers,
            _indicesUsers)
        val _existingUsers: TableInfo = TableInfo.read(db, "users")
        // A mismatch returns at once, so a later table's differences are not reported until this
        // one matches.
        if (!_infoUsers.equals(_existingUsers)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |users(com.syverio.database.entity.UserEntity).
              | Expected:
              |${_infoUsers}
              | Found:
              |${_existingUsers}
              """.trimMargin())
        }
        val _columnsUserData: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
        _columnsUserData.put("path", TableInfo.Column("path", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // group is an SQL keyword. createAllTables quotes it with backticks so it can be used as a
        // column name.
        _columnsUserData.put("group", TableInfo.Column("group", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserData.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserData.put("value", TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserData: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesUserData: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoUserData: TableInfo = TableInfo("user_data", _columnsUserData,
            _foreignKeysUserData, _indicesUserData)
        val _existingUserData: TableInfo = TableInfo.read(db, "user_data")
        if (!_infoUserData.equals(_existingUserData)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |user_data(com.syverio.database.entity.UserDataEntity).
              | Expected:
              |${_infoUserData}
              | Found:
              |${_existingUserData}
              """.trimMargin())
        }
        val _columnsBookDetail: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
        _columnsBookDetail.put("book_id", TableInfo.Column("book_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBookDetail.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBookDetail.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBookDetail.put("book_type", TableInfo.Column("book_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // reading_progress is the only REAL column. The file's declared type must read back as
        // REAL and NOT NULL for validation to pass.
        _columnsBookDetail.put("reading_progress", TableInfo.Column("reading_progress", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBookDetail.put("current_chapter_id", TableInfo.Column("current_chapter_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBookDetail.put("short_content", TableInfo.Column("short_content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBookDetail: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesBookDetail: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoBookDetail: TableInfo = TableInfo("book_detail", _columnsBookDetail,
            _foreignKeysBookDetail, _indicesBookDetail)
        val _existingBookDetail: TableInfo = TableInfo.read(db, "book_detail")
        if (!_infoBookDetail.equals(_existingBookDetail)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |book_detail(com.syverio.database.entity.book.BookEntity).
              | Expected:
              |${_infoBookDetail}
              | Found:
              |${_existingBookDetail}
              """.trimMargin())
        }
        val _columnsBookChapters: HashMap<String, TableInfo.Column> =
            HashMap<String, TableInfo.Column>(6)
        _columnsBookChapters.put("chapter_id", TableInfo.Column("chapter_id", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBookChapters.put("book_id", TableInfo.Column("book_id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBookChapters.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBookChapters.put("content", TableInfo.Column("content", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBookChapters.put("chapter_number", TableInfo.Column("chapter_number", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBookChapters.put("update_time", TableInfo.Column("update_time", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBookChapters: HashSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(1)
        // The arguments are referenced table, on-delete action, on-update action, child columns
        // and parent columns. These mirror the ON DELETE CASCADE and ON UPDATE NO ACTION clause in
        // createAllTables.
        _foreignKeysBookChapters.add(TableInfo.ForeignKey("book_detail", "CASCADE", "NO ACTION",
            listOf("book_id"), listOf("book_id")))
        val _indicesBookChapters: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        // The arguments are index name, unique flag (false), indexed columns and their sort
        // orders. These must match the CREATE INDEX statement in createAllTables.
        _indicesBookChapters.add(TableInfo.Index("index_book_chapters_book_id", false,
            listOf("book_id"), listOf("ASC")))
        val _infoBookChapters: TableInfo = TableInfo("book_chapters", _columnsBookChapters,
            _foreignKeysBookChapters, _indicesBookChapters)
        val _existingBookChapters: TableInfo = TableInfo.read(db, "book_chapters")
        if (!_infoBookChapters.equals(_existingBookChapters)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |book_chapters(com.syverio.database.entity.book.BookChapterEntity).
              | Expected:
              |${_infoBookChapters}
              | Found:
              |${_existingBookChapters}
              """.trimMargin())
        }
        // This point is reached only after all four tables compared equal.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "1cb0bb72de383c70f02fb7d9affdbea9", "abc49996c510b0dc39e3b5eaebbc066a")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The factory in config decides which SQLite helper implementation actually opens the file.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Writes to any of these four tables notify observers. There are no FTS shadow tables or views,
   * so both maps are empty.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "users", "user_data",
        "book_detail", "book_chapters")
  }

  /**
   * assertNotMainThread throws when this is called on the main thread. All four DELETEs share one
   * transaction. defer_foreign_keys postpones the book_chapters to book_detail check until commit,
   * so deleting parents before children cannot fail midway.
   */
  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE")
      _db.execSQL("DELETE FROM `users`")
      _db.execSQL("DELETE FROM `user_data`")
      _db.execSQL("DELETE FROM `book_detail`")
      _db.execSQL("DELETE FROM `book_chapters`")
      super.setTransactionSuccessful()
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached and otherwise rolls
      // back. The steps after it run either way.
      super.endTransaction()
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite refuses VACUUM inside a transaction, so it is skipped when a caller's outer
      // transaction is still open. Otherwise it shrinks the file after the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation declares. Room checks
   * these against the converters supplied to the builder.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<out Any>, List<Class<out Any>>> {
    val _typeConvertersMap: HashMap<Class<out Any>, List<Class<out Any>>> = HashMap<Class<out Any>,
        List<Class<out Any>>>()
    _typeConvertersMap.put(UserDao::class.java, UserDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserDataDao::class.java, UserDataDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(BookDao::class.java, BookDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(BookChapterDao::class.java, BookChapterDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared, so this set is always empty.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out
        AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * No auto-migrations are declared. Schema upgrades can come only from migrations registered in
   * the configuration, such as a manually written Migration.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the same instance on every call, created on the first one.
   */
  public override fun userDao(): UserDao = _userDao.value

  public override fun userDataDao(): UserDataDao = _userDataDao.value

  public override fun bookDao(): BookDao = _bookDao.value

  public override fun bookChapterDao(): BookChapterDao = _bookChapterDao.value
}
