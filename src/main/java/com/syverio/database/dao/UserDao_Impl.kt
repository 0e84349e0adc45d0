/*
 * Stores UserEntity rows in the users table of a RoomDatabase and reads them back, implementing
 * UserDao. Every write runs through CoroutinesRoom.execute on Room's transaction path. Whole-row
 * inserts and updates go through adapters that bind all twenty columns, while single-field updates
 * and deletes reuse SharedSQLiteStatement objects that are acquired before each run and released
 * after it. Reads either run once as suspend calls or come back as Flows that re-run their query
 * whenever the users table is invalidated, for example after any of these writes commits. Both
 * directions keep one column order, store sex by enum name and pass userVip through one shared
 * UserVipConverter.
 */
package com.syverio.database.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import com.syverio.database.entity.UserEntity
import com.syverio.database.entity.UserVipConverter
import com.syverio.model.auth.Sex
import com.syverio.model.auth.UserVip
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

@Suppress(names = ["RemoveCurlyBracesFromTemplate", "PrivatePropertyName", "LocalVariableName",
    "RedundantVisibilityModifier", "RemoveExplicitTypeArguments", "UNCHECKED_CAST", "DEPRECATION",
    "OPT_IN_USAGE", "OPT_IN_OVERRIDE",
    ])
/**
 * Takes the RoomDatabase that every adapter, shared statement, query and transaction below runs
 * against. The init block wires all of them during construction, so each DAO method can assume its
 * statement objects already exist.
 */
public class UserDao_Impl(
  __db: RoomDatabase,
) : UserDao {
  /**
   * Held for the instance's lifetime. Every method calls beginTransaction, query and
   * endTransaction on this same database, so writes made here are the ones whose commits
   * invalidate the Flows returned below.
   */
  private val __db: RoomDatabase

  /**
   * One converter instance serves both directions. Its toString runs when binding column 20 on
   * insert or update, and its fromString runs when user_vip is read back. The two must round-trip
   * for a stored UserVip to come back equal.
   */
  private val __userVipConverter: UserVipConverter = UserVipConverter()

  /**
   * Compiles and caches the INSERT OR REPLACE statement, which insertUser and insertUsers share.
   */
  private val __insertionAdapterOfUserEntity: EntityInsertionAdapter<UserEntity>

  /**
   * Backs updateUser only. It binds twenty SET values and then the id again for the WHERE clause.
   */
  private val __updateAdapterOfUserEntity: EntityDeletionOrUpdateAdapter<UserEntity>

  /**
   * Each SharedSQLiteStatement holds one SQL string. Its acquire hands out a compiled statement
   * and its release gives it back. That is why every method that acquires one releases it in a
   * finally block, even when the update throws.
   */
  private val __updateUserPhoneStatement: SharedSQLiteStatement

  private val __updateUserAvatarStatement: SharedSQLiteStatement

  private val __updateUserNameStatement: SharedSQLiteStatement

  /**
   * Shared by updateGiftVipExpiredTimeAndNewUserAwardEffectiveState, which changes two columns
   * with one statement.
   */
  private val __updateGiftVipStatement: SharedSQLiteStatement

  private val __deleteUserStatement: SharedSQLiteStatement

  /**
   * Has no placeholders, so deleteAllUsers binds nothing before executing it.
   */
  private val __deleteAllUsersStatement: SharedSQLiteStatement
  init {
    // Assigned first because every adapter and statement created below receives the same database
    // through its constructor argument.
    this.__db = __db
    // INSERT OR REPLACE changes how clashes are handled. If a new row clashes with an existing one
    // on a unique constraint, SQLite deletes the old row and writes the new one. Inserting a
    // clashing entity therefore replaces the earlier values instead of failing with a constraint
    // error.
    this.__insertionAdapterOfUserEntity = object : EntityInsertionAdapter<UserEntity>(__db) {
      // The twenty column names here fix the order that bind must follow. The library calls
      // createQuery when it compiles the statement.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `users` (`id`,`userPhone`,`userImage`,`nickName`,`userType`,`creator`,`enable`,`hasThreeCert`,`createTime`,`status`,`day`,`lastLoginTime`,`updateTime`,`deviceId`,`sex`,`vipExpiredTime`,`loginType`,`giftVipExpiredTime`,`newUserAwardEffectiveState`,`user_vip`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholder positions follow the column list in createQuery exactly. For example, nickName
      // is the fourth column, so it binds at index 4, and user_vip is the twentieth, so it binds
      // at 20. Adding or reordering a column means changing the SQL string and every index here
      // together, or values land in the wrong columns.
      protected override fun bind(statement: SupportSQLiteStatement, entity: UserEntity) {
        // The id is bound with no null branch, unlike every other column, so it is always written
        // as text.
        statement.bindString(1, entity.id)
        val _tmpUserPhone: String? = entity.userPhone
        // A null property becomes SQL NULL through bindNull rather than an empty string, and the
        // read paths below turn NULL back into null, so an absent value survives a round trip. The
        // same null-or-value pattern repeats for each nullable column that follows.
        if (_tmpUserPhone == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, _tmpUserPhone)
        }
        val _tmpUserImage: String? = entity.userImage
        if (_tmpUserImage == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpUserImage)
        }
        val _tmpNickName: String? = entity.nickName
        if (_tmpNickName == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpNickName)
        }
        val _tmpUserType: String? = entity.userType
        if (_tmpUserType == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpUserType)
        }
        val _tmpCreator: Int? = entity.creator
        if (_tmpCreator == null) {
          statement.bindNull(6)
        } else {
          // Int properties are widened with toLong because the statement binds integers as 64-bit
          // values. Every Int fits, so nothing is lost, and the reads narrow them back with
          // getInt. For example, a creator of 7 is stored as the integer 7.
          statement.bindLong(6, _tmpCreator.toLong())
        }
        val _tmpEnable: Int? = entity.enable
        if (_tmpEnable == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpEnable.toLong())
        }
        val _tmpHasThreeCert: Int? = entity.hasThreeCert
        if (_tmpHasThreeCert == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpHasThreeCert.toLong())
        }
        val _tmpCreateTime: String? = entity.createTime
        if (_tmpCreateTime == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, _tmpCreateTime)
        }
        val _tmpStatus: String? = entity.status
        if (_tmpStatus == null) {
          statement.bindNull(10)
        } else {
          statement.bindString(10, _tmpStatus)
        }
        val _tmpDay: Int? = entity.day
        if (_tmpDay == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpDay.toLong())
        }
        val _tmpLastLoginTime: String? = entity.lastLoginTime
        if (_tmpLastLoginTime == null) {
          statement.bindNull(12)
        } else {
          statement.bindString(12, _tmpLastLoginTime)
        }
        val _tmpUpdateTime: String? = entity.updateTime
        if (_tmpUpdateTime == null) {
          statement.bindNull(13)
        } else {
          statement.bindString(13, _tmpUpdateTime)
        }
        val _tmpDeviceId: String? = entity.deviceId
        if (_tmpDeviceId == null) {
          statement.bindNull(14)
        } else {
          statement.bindString(14, _tmpDeviceId)
        }
        val _tmpSex: Sex? = entity.sex
        if (_tmpSex == null) {
          statement.bindNull(15)
        } else {
          // Sex is stored as its enum name in text form through __Sex_enumToString. For example,
          // Sex.Girl becomes the string Girl, which __Sex_stringToEnum maps back on read.
          statement.bindString(15, __Sex_enumToString(_tmpSex))
        }
        val _tmpVipExpiredTime: String? = entity.vipExpiredTime
        if (_tmpVipExpiredTime == null) {
          statement.bindNull(16)
        } else {
          statement.bindString(16, _tmpVipExpiredTime)
        }
        val _tmpLoginType: Int? = entity.loginType
        if (_tmpLoginType == null) {
          statement.bindNull(17)
        } else {
          statement.bindLong(17, _tmpLoginType.toLong())
        }
        val _tmpGiftVipExpiredTime: String? = entity.giftVipExpiredTime
        if (_tmpGiftVipExpiredTime == null) {
          statement.bindNull(18)
        } else {
          statement.bindString(18, _tmpGiftVipExpiredTime)
        }
        val _tmpNewUserAwardEffectiveState: Int? = entity.newUserAwardEffectiveState
        if (_tmpNewUserAwardEffectiveState == null) {
          statement.bindNull(19)
        } else {
          statement.bindLong(19, _tmpNewUserAwardEffectiveState.toLong())
        }
        val _tmpUserVip: UserVip? = entity.userVip
        // The converter runs even when userVip is null, and only its result decides between
        // bindNull and bindString. A converter that mapped null to some text would therefore store
        // that text, not NULL.
        val _tmp: String? = __userVipConverter.toString(_tmpUserVip)
        if (_tmp == null) {
          statement.bindNull(20)
        } else {
          statement.bindString(20, _tmp)
        }
      }
    }
    // UPDATE OR ABORT finds the row by the entity's id. If a constraint fails, SQLite aborts this
    // statement and undoes what it changed. The error then surfaces from updateUser, whose
    // transaction is never marked successful.
    this.__updateAdapterOfUserEntity = object : EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
      // The id appears both in SET and in WHERE, which is why bind fills 21 placeholders for a
      // 20-column table.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `users` SET `id` = ?,`userPhone` = ?,`userImage` = ?,`nickName` = ?,`userType` = ?,`creator` = ?,`enable` = ?,`hasThreeCert` = ?,`createTime` = ?,`status` = ?,`day` = ?,`lastLoginTime` = ?,`updateTime` = ?,`deviceId` = ?,`sex` = ?,`vipExpiredTime` = ?,`loginType` = ?,`giftVipExpiredTime` = ?,`newUserAwardEffectiveState` = ?,`user_vip` = ? WHERE `id` = ?"

      // Indexes 1 to 20 mirror the insertion adapter's bind exactly, because the SET clause lists
      // the columns in the same order as the INSERT column list. A column change must be made in
      // both adapters.
      protected override fun bind(statement: SupportSQLiteStatement, entity: UserEntity) {
        statement.bindString(1, entity.id)
        val _tmpUserPhone: String? = entity.userPhone
        if (_tmpUserPhone == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, _tmpUserPhone)
        }
        val _tmpUserImage: String? = entity.userImage
        if (_tmpUserImage == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpUserImage)
        }
        val _tmpNickName: String? = entity.nickName
        if (_tmpNickName == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpNickName)
        }
        val _tmpUserType: String? = entity.userType
        if (_tmpUserType == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpUserType)
        }
        val _tmpCreator: Int? = entity.creator
        if (_tmpCreator == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpCreator.toLong())
        }
        val _tmpEnable: Int? = entity.enable
        if (_tmpEnable == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpEnable.toLong())
        }
        val _tmpHasThreeCert: Int? = entity.hasThreeCert
        if (_tmpHasThreeCert == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpHasThreeCert.toLong())
        }
        val _tmpCreateTime: String? = entity.createTime
        if (_tmpCreateTime == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, _tmpCreateTime)
        }
        val _tmpStatus: String? = entity.status
        if (_tmpStatus == null) {
          statement.bindNull(10)
        } else {
          statement.bindString(10, _tmpStatus)
        }
        val _tmpDay: Int? = entity.day
        if (_tmpDay == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpDay.toLong())
        }
        val _tmpLastLoginTime: String? = entity.lastLoginTime
        if (_tmpLastLoginTime == null) {
          statement.bindNull(12)
        } else {
          statement.bindString(12, _tmpLastLoginTime)
        }
        val _tmpUpdateTime: String? = entity.updateTime
        if (_tmpUpdateTime == null) {
          statement.bindNull(13)
        } else {
          statement.bindString(13, _tmpUpdateTime)
        }
        val _tmpDeviceId: String? = entity.deviceId
        if (_tmpDeviceId == null) {
          statement.bindNull(14)
        } else {
          statement.bindString(14, _tmpDeviceId)
        }
        val _tmpSex: Sex? = entity.sex
        if (_tmpSex == null) {
          statement.bindNull(15)
        } else {
          statement.bindString(15, __Sex_enumToString(_tmpSex))
        }
        val _tmpVipExpiredTime: String? = entity.vipExpiredTime
        if (_tmpVipExpiredTime == null) {
          statement.bindNull(16)
        } else {
          statement.bindString(16, _tmpVipExpiredTime)
        }
        val _tmpLoginType: Int? = entity.loginType
        if (_tmpLoginType == null) {
          statement.bindNull(17)
        } else {
          statement.bindLong(17, _tmpLoginType.toLong())
        }
        val _tmpGiftVipExpiredTime: String? = entity.giftVipExpiredTime
        if (_tmpGiftVipExpiredTime == null) {
          statement.bindNull(18)
        } else {
          statement.bindString(18, _tmpGiftVipExpiredTime)
        }
        val _tmpNewUserAwardEffectiveState: Int? = entity.newUserAwardEffectiveState
        if (_tmpNewUserAwardEffectiveState == null) {
          statement.bindNull(19)
        } else {
          statement.bindLong(19, _tmpNewUserAwardEffectiveState.toLong())
        }
        val _tmpUserVip: UserVip? = entity.userVip
        val _tmp: String? = __userVipConverter.toString(_tmpUserVip)
        if (_tmp == null) {
          statement.bindNull(20)
        } else {
          statement.bindString(20, _tmp)
        }
        // Index 21 fills the WHERE clause, so the row chosen is the one whose id equals the
        // entity's id. Index 1 also rewrites id to that same value, so an update never moves a row
        // to a different id.
        statement.bindString(21, entity.id)
      }
    }
    this.__updateUserPhoneStatement = object : SharedSQLiteStatement(__db) {
      // Takes two placeholders: the new phone first, then the id that selects the row.
      public override fun createQuery(): String = "UPDATE users SET userPhone = ? WHERE id = ?"
    }
    this.__updateUserAvatarStatement = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE users SET userImage = ? WHERE id = ?"
    }
    this.__updateUserNameStatement = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE users SET nickName = ? WHERE id = ?"
    }
    this.__updateGiftVipStatement = object : SharedSQLiteStatement(__db) {
      // Both columns change in one statement, so no reader sees the new expiry time paired with
      // the old state, or the reverse.
      public override fun createQuery(): String =
          "UPDATE users SET giftVipExpiredTime = ? , newUserAwardEffectiveState = ? WHERE id = ?"
    }
    this.__deleteUserStatement = object : SharedSQLiteStatement(__db) {
      // Matches by id only. With no matching row, nothing is removed and no error is raised.
      public override fun createQuery(): String = "DELETE FROM users WHERE id = ?"
    }
    this.__deleteAllUsersStatement = object : SharedSQLiteStatement(__db) {
      // Has no WHERE clause, so every row in users is removed.
      public override fun createQuery(): String = "DELETE FROM users"
    }
  }

  /**
   * The true flag makes CoroutinesRoom.execute run the callable on Room's transaction dispatcher,
   * off the caller's thread. Inside, setTransactionSuccessful is reached only if insert returns
   * normally. If insert throws, endTransaction in finally rolls the insert back and the exception
   * propagates to the suspended caller.
   */
  public override suspend fun insertUser(user: UserEntity) {
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        __db.beginTransaction()
        try {
          __insertionAdapterOfUserEntity.insert(user)
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      }
    })
  }

  /**
   * The whole list goes in under one transaction, so if any entity fails, none of them stay. An
   * empty list writes nothing and commits an empty transaction. Open Flows re-query once after the
   * commit rather than once per row.
   */
  public override suspend fun insertUsers(users: List<UserEntity>) {
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        __db.beginTransaction()
        try {
          __insertionAdapterOfUserEntity.insert(users)
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      }
    })
  }

  /**
   * The handle call returns how many rows matched, and that count is discarded here. Updating an
   * entity whose id is not in the table therefore changes nothing and raises no error. Use
   * insertUser when the row may not exist yet.
   */
  public override suspend fun updateUser(user: UserEntity) {
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        __db.beginTransaction()
        try {
          __updateAdapterOfUserEntity.handle(user)
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      }
    })
  }

  public override suspend fun updateUserPhone(phone: String, userId: String) {
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        // The statement is acquired and bound before the transaction begins. The outer finally
        // releases it even when beginTransaction or the update throws, so the shared statement is
        // never left checked out for the next call.
        val _stmt: SupportSQLiteStatement = __updateUserPhoneStatement.acquire()
        // Argument indexes follow the placeholders from left to right: phone fills userPhone = ?,
        // then userId fills id = ?. Swapping them would look up the row by the phone number.
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, phone)
        _argIndex = 2
        _stmt.bindString(_argIndex, userId)
        try {
          __db.beginTransaction()
          try {
            // executeUpdateDelete returns the changed row count, which is discarded. An unknown
            // userId simply updates zero rows and still commits.
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
          } finally {
            __db.endTransaction()
          }
        } finally {
          __updateUserPhoneStatement.release(_stmt)
        }
      }
    })
  }

  /**
   * Follows the same acquire, bind, transact and release sequence as updateUserPhone. It writes
   * avatar into the userImage column of the row whose id is userId, leaving every other column
   * untouched.
   */
  public override suspend fun updateUserAvatar(avatar: String, userId: String) {
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        val _stmt: SupportSQLiteStatement = __updateUserAvatarStatement.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, avatar)
        _argIndex = 2
        _stmt.bindString(_argIndex, userId)
        try {
          __db.beginTransaction()
          try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
          } finally {
            __db.endTransaction()
          }
        } finally {
          __updateUserAvatarStatement.release(_stmt)
        }
      }
    })
  }

  /**
   * Writes name into the nickName column, which is the column searchUsers matches against. An open
   * searchUsers Flow re-queries after this commits and may gain or lose this user.
   */
  public override suspend fun updateUserName(name: String, userId: String) {
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        val _stmt: SupportSQLiteStatement = __updateUserNameStatement.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, name)
        _argIndex = 2
        _stmt.bindString(_argIndex, userId)
        try {
          __db.beginTransaction()
          try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
          } finally {
            __db.endTransaction()
          }
        } finally {
          __updateUserNameStatement.release(_stmt)
        }
      }
    })
  }

  /**
   * Binds three values in placeholder order. For example, expiry T, state 1 and user U bind at
   * indexes 1, 2 and 3, which sets giftVipExpiredTime to T and newUserAwardEffectiveState to 1 on
   * the row whose id is U. The shared statement is released in finally as in the other
   * single-field updates.
   */
  public override suspend fun updateGiftVipExpiredTimeAndNewUserAwardEffectiveState(
    giftVipExpiredTime: String,
    newUserAwardEffectiveState: Int,
    userId: String,
  ) {
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        val _stmt: SupportSQLiteStatement = __updateGiftVipStatement.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, giftVipExpiredTime)
        _argIndex = 2
        // The Int state is widened with toLong to match bindLong, the same way the entity adapters
        // bind integer columns.
        _stmt.bindLong(_argIndex, newUserAwardEffectiveState.toLong())
        _argIndex = 3
        _stmt.bindString(_argIndex, userId)
        try {
          __db.beginTransaction()
          try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
          } finally {
            __db.endTransaction()
          }
        } finally {
          __updateGiftVipStatement.release(_stmt)
        }
      }
    })
  }

  /**
   * Removes only rows whose id equals userId. After the commit, open Flows for that id re-run
   * their query and emit null once the row is gone.
   */
  public override suspend fun deleteUser(userId: String) {
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        val _stmt: SupportSQLiteStatement = __deleteUserStatement.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, userId)
        try {
          __db.beginTransaction()
          try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
          } finally {
            __db.endTransaction()
          }
        } finally {
          __deleteUserStatement.release(_stmt)
        }
      }
    })
  }

  /**
   * There are no arguments to bind, so the statement is acquired and executed directly. After the
   * commit, the list Flows re-query and emit an empty list, and the single-user Flows emit null.
   */
  public override suspend fun deleteAllUsers() {
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        val _stmt: SupportSQLiteStatement = __deleteAllUsersStatement.acquire()
        try {
          __db.beginTransaction()
          try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
          } finally {
            __db.endTransaction()
          }
        } finally {
          __deleteAllUsersStatement.release(_stmt)
        }
      }
    })
  }

  /**
   * Builds and binds the query once, outside the callable. createFlow re-runs that same callable,
   * and so the same bound statement, each time the users table is invalidated. Each run emits the
   * current row for userId, or null.
   */
  public override fun observeUser(userId: String): Flow<UserEntity?> {
    val _sql: String = "SELECT * FROM users WHERE id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, userId)
    // The false flag runs each query outside a transaction. The tables array names users as the
    // only table whose changes trigger a re-query, so writes to other tables never wake this Flow.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("users"), object : Callable<UserEntity?> {
      public override fun call(): UserEntity? {
        // The cursor is opened fresh on every run, and no cancellation signal is passed to this
        // query.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Column positions are looked up by name in the result, so the column order of SELECT *
          // does not matter. However, getColumnIndexOrThrow throws before any row is read if a
          // column such as user_vip is missing from the table.
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfUserPhone: Int = getColumnIndexOrThrow(_cursor, "userPhone")
          val _cursorIndexOfUserImage: Int = getColumnIndexOrThrow(_cursor, "userImage")
          val _cursorIndexOfNickName: Int = getColumnIndexOrThrow(_cursor, "nickName")
          val _cursorIndexOfUserType: Int = getColumnIndexOrThrow(_cursor, "userType")
          val _cursorIndexOfCreator: Int = getColumnIndexOrThrow(_cursor, "creator")
          val _cursorIndexOfEnable: Int = getColumnIndexOrThrow(_cursor, "enable")
          val _cursorIndexOfHasThreeCert: Int = getColumnIndexOrThrow(_cursor, "hasThreeCert")
          val _cursorIndexOfCreateTime: Int = getColumnIndexOrThrow(_cursor, "createTime")
          val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
          val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
          val _cursorIndexOfLastLoginTime: Int = getColumnIndexOrThrow(_cursor, "lastLoginTime")
          val _cursorIndexOfUpdateTime: Int = getColumnIndexOrThrow(_cursor, "updateTime")
          val _cursorIndexOfDeviceId: Int = getColumnIndexOrThrow(_cursor, "deviceId")
          val _cursorIndexOfSex: Int = getColumnIndexOrThrow(_cursor, "sex")
          val _cursorIndexOfVipExpiredTime: Int = getColumnIndexOrThrow(_cursor, "vipExpiredTime")
          val _cursorIndexOfLoginType: Int = getColumnIndexOrThrow(_cursor, "loginType")
          val _cursorIndexOfGiftVipExpiredTime: Int = getColumnIndexOrThrow(_cursor,
              "giftVipExpiredTime")
          val _cursorIndexOfNewUserAwardEffectiveState: Int = getColumnIndexOrThrow(_cursor,
              "newUserAwardEffectiveState")
          val _cursorIndexOfUserVip: Int = getColumnIndexOrThrow(_cursor, "user_vip")
          val _result: UserEntity?
          if (_cursor.moveToFirst()) {
            val _tmpId: String
            // Read without an isNull check, matching the insert path, which always binds id as
            // text.
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpUserPhone: String?
            if (_cursor.isNull(_cursorIndexOfUserPhone)) {
              _tmpUserPhone = null
            } else {
              _tmpUserPhone = _cursor.getString(_cursorIndexOfUserPhone)
            }
            val _tmpUserImage: String?
            if (_cursor.isNull(_cursorIndexOfUserImage)) {
              _tmpUserImage = null
            } else {
              _tmpUserImage = _cursor.getString(_cursorIndexOfUserImage)
            }
            val _tmpNickName: String?
            if (_cursor.isNull(_cursorIndexOfNickName)) {
              _tmpNickName = null
            } else {
              _tmpNickName = _cursor.getString(_cursorIndexOfNickName)
            }
            val _tmpUserType: String?
            if (_cursor.isNull(_cursorIndexOfUserType)) {
              _tmpUserType = null
            } else {
              _tmpUserType = _cursor.getString(_cursorIndexOfUserType)
            }
            val _tmpCreator: Int?
            if (_cursor.isNull(_cursorIndexOfCreator)) {
              _tmpCreator = null
            } else {
              // getInt narrows the stored integer back to the Int that the adapters widened with
              // toLong.
              _tmpCreator = _cursor.getInt(_cursorIndexOfCreator)
            }
            val _tmpEnable: Int?
            if (_cursor.isNull(_cursorIndexOfEnable)) {
              _tmpEnable = null
            } else {
              _tmpEnable = _cursor.getInt(_cursorIndexOfEnable)
            }
            val _tmpHasThreeCert: Int?
            if (_cursor.isNull(_cursorIndexOfHasThreeCert)) {
              _tmpHasThreeCert = null
            } else {
              _tmpHasThreeCert = _cursor.getInt(_cursorIndexOfHasThreeCert)
            }
            val _tmpCreateTime: String?
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime)
            }
            val _tmpStatus: String?
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
            }
            val _tmpDay: Int?
            if (_cursor.isNull(_cursorIndexOfDay)) {
              _tmpDay = null
            } else {
              _tmpDay = _cursor.getInt(_cursorIndexOfDay)
            }
            val _tmpLastLoginTime: String?
            if (_cursor.isNull(_cursorIndexOfLastLoginTime)) {
              _tmpLastLoginTime = null
            } else {
              _tmpLastLoginTime = _cursor.getString(_cursorIndexOfLastLoginTime)
            }
            val _tmpUpdateTime: String?
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null
            } else {
              _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime)
            }
            val _tmpDeviceId: String?
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId)
            }
            val _tmpSex: Sex?
            if (_cursor.isNull(_cursorIndexOfSex)) {
              _tmpSex = null
            } else {
              // Non-null text goes through __Sex_stringToEnum, which throws
              // IllegalArgumentException for anything other than Boy or Girl. That exception ends
              // this read instead of yielding a partial entity.
              _tmpSex = __Sex_stringToEnum(_cursor.getString(_cursorIndexOfSex))
            }
            val _tmpVipExpiredTime: String?
            if (_cursor.isNull(_cursorIndexOfVipExpiredTime)) {
              _tmpVipExpiredTime = null
            } else {
              _tmpVipExpiredTime = _cursor.getString(_cursorIndexOfVipExpiredTime)
            }
            val _tmpLoginType: Int?
            if (_cursor.isNull(_cursorIndexOfLoginType)) {
              _tmpLoginType = null
            } else {
              _tmpLoginType = _cursor.getInt(_cursorIndexOfLoginType)
            }
            val _tmpGiftVipExpiredTime: String?
            if (_cursor.isNull(_cursorIndexOfGiftVipExpiredTime)) {
              _tmpGiftVipExpiredTime = null
            } else {
              _tmpGiftVipExpiredTime = _cursor.getString(_cursorIndexOfGiftVipExpiredTime)
            }
            val _tmpNewUserAwardEffectiveState: Int?
            if (_cursor.isNull(_cursorIndexOfNewUserAwardEffectiveState)) {
              _tmpNewUserAwardEffectiveState = null
            } else {
              _tmpNewUserAwardEffectiveState = _cursor.getInt(_cursorIndexOfNewUserAwardEffectiveState)
            }
            val _tmpUserVip: UserVip?
            val _tmp: String?
            if (_cursor.isNull(_cursorIndexOfUserVip)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUserVip)
            }
            // fromString receives null when the column is NULL, so the converter alone decides
            // what a missing user_vip becomes.
            _tmpUserVip = __userVipConverter.fromString(_tmp)
            // Arguments are positional, so their order must match the constructor parameters of
            // UserEntity. It follows the same column order used for binding inserts.
            _result = UserEntity(_tmpId,_tmpUserPhone,_tmpUserImage,_tmpNickName,_tmpUserType,_tmpCreator,_tmpEnable,_tmpHasThreeCert,_tmpCreateTime,_tmpStatus,_tmpDay,_tmpLastLoginTime,_tmpUpdateTime,_tmpDeviceId,_tmpSex,_tmpVipExpiredTime,_tmpLoginType,_tmpGiftVipExpiredTime,_tmpNewUserAwardEffectiveState,_tmpUserVip)
          } else {
            // No row for this id: the Flow emits null, for example after deleteUser removes it.
            _result = null
          }
          return _result
        } finally {
          // The cursor is closed after each run, including when mapping throws, so repeated
          // re-queries do not pile up open cursors.
          _cursor.close()
        }
      }

      // The bound statement has to outlive any single call because every invalidation re-runs it.
      // It goes back to the shared query pool only when the callable itself is finalized.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Uses the same re-query mechanism as observeUser, but with no arguments, so acquire reserves
   * zero bind slots. The Flow emits every row each time the users table changes.
   */
  public override fun getAllUsers(): Flow<List<UserEntity>> {
    val _sql: String = "SELECT * FROM users"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    // Watches only users, with no transaction around each read.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("users"), object : Callable<List<UserEntity>> {
      public override fun call(): List<UserEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfUserPhone: Int = getColumnIndexOrThrow(_cursor, "userPhone")
          val _cursorIndexOfUserImage: Int = getColumnIndexOrThrow(_cursor, "userImage")
          val _cursorIndexOfNickName: Int = getColumnIndexOrThrow(_cursor, "nickName")
          val _cursorIndexOfUserType: Int = getColumnIndexOrThrow(_cursor, "userType")
          val _cursorIndexOfCreator: Int = getColumnIndexOrThrow(_cursor, "creator")
          val _cursorIndexOfEnable: Int = getColumnIndexOrThrow(_cursor, "enable")
          val _cursorIndexOfHasThreeCert: Int = getColumnIndexOrThrow(_cursor, "hasThreeCert")
          val _cursorIndexOfCreateTime: Int = getColumnIndexOrThrow(_cursor, "createTime")
          val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
          val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
          val _cursorIndexOfLastLoginTime: Int = getColumnIndexOrThrow(_cursor, "lastLoginTime")
          val _cursorIndexOfUpdateTime: Int = getColumnIndexOrThrow(_cursor, "updateTime")
          val _cursorIndexOfDeviceId: Int = getColumnIndexOrThrow(_cursor, "deviceId")
          val _cursorIndexOfSex: Int = getColumnIndexOrThrow(_cursor, "sex")
          val _cursorIndexOfVipExpiredTime: Int = getColumnIndexOrThrow(_cursor, "vipExpiredTime")
          val _cursorIndexOfLoginType: Int = getColumnIndexOrThrow(_cursor, "loginType")
          val _cursorIndexOfGiftVipExpiredTime: Int = getColumnIndexOrThrow(_cursor,
              "giftVipExpiredTime")
          val _cursorIndexOfNewUserAwardEffectiveState: Int = getColumnIndexOrThrow(_cursor,
              "newUserAwardEffectiveState")
          val _cursorIndexOfUserVip: Int = getColumnIndexOrThrow(_cursor, "user_vip")
          // The cursor's row count sizes the list up front, so adding rows never needs to grow it.
          val _result: MutableList<UserEntity> = ArrayList<UserEntity>(_cursor.getCount())
          // moveToNext starts from before the first row, so each row is visited exactly once. An
          // empty table yields an empty list, never null.
          while (_cursor.moveToNext()) {
            val _item: UserEntity
            val _tmpId: String
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpUserPhone: String?
            if (_cursor.isNull(_cursorIndexOfUserPhone)) {
              _tmpUserPhone = null
            } else {
              _tmpUserPhone = _cursor.getString(_cursorIndexOfUserPhone)
            }
            val _tmpUserImage: String?
            if (_cursor.isNull(_cursorIndexOfUserImage)) {
              _tmpUserImage = null
            } else {
              _tmpUserImage = _cursor.getString(_cursorIndexOfUserImage)
            }
            val _tmpNickName: String?
            if (_cursor.isNull(_cursorIndexOfNickName)) {
              _tmpNickName = null
            } else {
              _tmpNickName = _cursor.getString(_cursorIndexOfNickName)
            }
            val _tmpUserType: String?
            if (_cursor.isNull(_cursorIndexOfUserType)) {
              _tmpUserType = null
            } else {
              _tmpUserType = _cursor.getString(_cursorIndexOfUserType)
            }
            val _tmpCreator: Int?
            if (_cursor.isNull(_cursorIndexOfCreator)) {
              _tmpCreator = null
            } else {
              _tmpCreator = _cursor.getInt(_cursorIndexOfCreator)
            }
            val _tmpEnable: Int?
            if (_cursor.isNull(_cursorIndexOfEnable)) {
              _tmpEnable = null
            } else {
              _tmpEnable = _cursor.getInt(_cursorIndexOfEnable)
            }
            val _tmpHasThreeCert: Int?
            if (_cursor.isNull(_cursorIndexOfHasThreeCert)) {
              _tmpHasThreeCert = null
            } else {
              _tmpHasThreeCert = _cursor.getInt(_cursorIndexOfHasThreeCert)
            }
            val _tmpCreateTime: String?
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime)
            }
            val _tmpStatus: String?
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
            }
            val _tmpDay: Int?
            if (_cursor.isNull(_cursorIndexOfDay)) {
              _tmpDay = null
            } else {
              _tmpDay = _cursor.getInt(_cursorIndexOfDay)
            }
            val _tmpLastLoginTime: String?
            if (_cursor.isNull(_cursorIndexOfLastLoginTime)) {
              _tmpLastLoginTime = null
            } else {
              _tmpLastLoginTime = _cursor.getString(_cursorIndexOfLastLoginTime)
            }
            val _tmpUpdateTime: String?
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null
            } else {
              _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime)
            }
            val _tmpDeviceId: String?
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId)
            }
            val _tmpSex: Sex?
            if (_cursor.isNull(_cursorIndexOfSex)) {
              _tmpSex = null
            } else {
              _tmpSex = __Sex_stringToEnum(_cursor.getString(_cursorIndexOfSex))
            }
            val _tmpVipExpiredTime: String?
            if (_cursor.isNull(_cursorIndexOfVipExpiredTime)) {
              _tmpVipExpiredTime = null
            } else {
              _tmpVipExpiredTime = _cursor.getString(_cursorIndexOfVipExpiredTime)
            }
            val _tmpLoginType: Int?
            if (_cursor.isNull(_cursorIndexOfLoginType)) {
              _tmpLoginType = null
            } else {
              _tmpLoginType = _cursor.getInt(_cursorIndexOfLoginType)
            }
            val _tmpGiftVipExpiredTime: String?
            if (_cursor.isNull(_cursorIndexOfGiftVipExpiredTime)) {
              _tmpGiftVipExpiredTime = null
            } else {
              _tmpGiftVipExpiredTime = _cursor.getString(_cursorIndexOfGiftVipExpiredTime)
            }
            val _tmpNewUserAwardEffectiveState: Int?
            if (_cursor.isNull(_cursorIndexOfNewUserAwardEffectiveState)) {
              _tmpNewUserAwardEffectiveState = null
            } else {
              _tmpNewUserAwardEffectiveState = _cursor.getInt(_cursorIndexOfNewUserAwardEffectiveState)
            }
            val _tmpUserVip: UserVip?
            val _tmp: String?
            if (_cursor.isNull(_cursorIndexOfUserVip)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUserVip)
            }
            _tmpUserVip = __userVipConverter.fromString(_tmp)
            _item = UserEntity(_tmpId,_tmpUserPhone,_tmpUserImage,_tmpNickName,_tmpUserType,_tmpCreator,_tmpEnable,_tmpHasThreeCert,_tmpCreateTime,_tmpStatus,_tmpDay,_tmpLastLoginTime,_tmpUpdateTime,_tmpDeviceId,_tmpSex,_tmpVipExpiredTime,_tmpLoginType,_tmpGiftVipExpiredTime,_tmpNewUserAwardEffectiveState,_tmpUserVip)
            // Rows are appended in cursor order. The SQL has no ORDER BY, so that order is
            // whatever SQLite returns.
            _result.add(_item)
          }
          // The list is a new ArrayList on every run, so earlier emissions are not mutated by
          // later table changes.
          return _result
        } finally {
          // Closed even when a row fails to map, for example on an unknown sex value.
          _cursor.close()
        }
      }

      // Released only when the callable is finalized, since every users change re-runs this same
      // statement.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * One-shot version of getAllUsers. It runs the query once and returns a snapshot list that does
   * not update when the table later changes.
   */
  public override suspend fun getAllUsersList(): List<UserEntity> {
    val _sql: String = "SELECT * FROM users"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    // createCancellationSignal yields the signal that execute links to the calling coroutine's
    // cancellation.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    // The false flag means the read is not wrapped in a transaction. execute still moves the work
    // off the caller's thread, so callers need no dispatcher of their own.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<UserEntity>> {
      public override fun call(): List<UserEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfUserPhone: Int = getColumnIndexOrThrow(_cursor, "userPhone")
          val _cursorIndexOfUserImage: Int = getColumnIndexOrThrow(_cursor, "userImage")
          val _cursorIndexOfNickName: Int = getColumnIndexOrThrow(_cursor, "nickName")
          val _cursorIndexOfUserType: Int = getColumnIndexOrThrow(_cursor, "userType")
          val _cursorIndexOfCreator: Int = getColumnIndexOrThrow(_cursor, "creator")
          val _cursorIndexOfEnable: Int = getColumnIndexOrThrow(_cursor, "enable")
          val _cursorIndexOfHasThreeCert: Int = getColumnIndexOrThrow(_cursor, "hasThreeCert")
          val _cursorIndexOfCreateTime: Int = getColumnIndexOrThrow(_cursor, "createTime")
          val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
          val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
          val _cursorIndexOfLastLoginTime: Int = getColumnIndexOrThrow(_cursor, "lastLoginTime")
          val _cursorIndexOfUpdateTime: Int = getColumnIndexOrThrow(_cursor, "updateTime")
          val _cursorIndexOfDeviceId: Int = getColumnIndexOrThrow(_cursor, "deviceId")
          val _cursorIndexOfSex: Int = getColumnIndexOrThrow(_cursor, "sex")
          val _cursorIndexOfVipExpiredTime: Int = getColumnIndexOrThrow(_cursor, "vipExpiredTime")
          val _cursorIndexOfLoginType: Int = getColumnIndexOrThrow(_cursor, "loginType")
          val _cursorIndexOfGiftVipExpiredTime: Int = getColumnIndexOrThrow(_cursor,
              "giftVipExpiredTime")
          val _cursorIndexOfNewUserAwardEffectiveState: Int = getColumnIndexOrThrow(_cursor,
              "newUserAwardEffectiveState")
          val _cursorIndexOfUserVip: Int = getColumnIndexOrThrow(_cursor, "user_vip")
          val _result: MutableList<UserEntity> = ArrayList<UserEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: UserEntity
            val _tmpId: String
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpUserPhone: String?
            if (_cursor.isNull(_cursorIndexOfUserPhone)) {
              _tmpUserPhone = null
            } else {
              _tmpUserPhone = _cursor.getString(_cursorIndexOfUserPhone)
            }
            val _tmpUserImage: String?
            if (_cursor.isNull(_cursorIndexOfUserImage)) {
              _tmpUserImage = null
            } else {
              _tmpUserImage = _cursor.getString(_cursorIndexOfUserImage)
            }
            val _tmpNickName: String?
            if (_cursor.isNull(_cursorIndexOfNickName)) {
              _tmpNickName = null
            } else {
              _tmpNickName = _cursor.getString(_cursorIndexOfNickName)
            }
            val _tmpUserType: String?
            if (_cursor.isNull(_cursorIndexOfUserType)) {
              _tmpUserType = null
            } else {
              _tmpUserType = _cursor.getString(_cursorIndexOfUserType)
            }
            val _tmpCreator: Int?
            if (_cursor.isNull(_cursorIndexOfCreator)) {
              _tmpCreator = null
            } else {
              _tmpCreator = _cursor.getInt(_cursorIndexOfCreator)
            }
            val _tmpEnable: Int?
            if (_cursor.isNull(_cursorIndexOfEnable)) {
              _tmpEnable = null
            } else {
              _tmpEnable = _cursor.getInt(_cursorIndexOfEnable)
            }
            val _tmpHasThreeCert: Int?
            if (_cursor.isNull(_cursorIndexOfHasThreeCert)) {
              _tmpHasThreeCert = null
            } else {
              _tmpHasThreeCert = _cursor.getInt(_cursorIndexOfHasThreeCert)
            }
            val _tmpCreateTime: String?
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime)
            }
            val _tmpStatus: String?
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
            }
            val _tmpDay: Int?
            if (_cursor.isNull(_cursorIndexOfDay)) {
              _tmpDay = null
            } else {
              _tmpDay = _cursor.getInt(_cursorIndexOfDay)
            }
            val _tmpLastLoginTime: String?
            if (_cursor.isNull(_cursorIndexOfLastLoginTime)) {
              _tmpLastLoginTime = null
            } else {
              _tmpLastLoginTime = _cursor.getString(_cursorIndexOfLastLoginTime)
            }
            val _tmpUpdateTime: String?
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null
            } else {
              _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime)
            }
            val _tmpDeviceId: String?
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId)
            }
            val _tmpSex: Sex?
            if (_cursor.isNull(_cursorIndexOfSex)) {
              _tmpSex = null
            } else {
              _tmpSex = __Sex_stringToEnum(_cursor.getString(_cursorIndexOfSex))
            }
            val _tmpVipExpiredTime: String?
            if (_cursor.isNull(_cursorIndexOfVipExpiredTime)) {
              _tmpVipExpiredTime = null
            } else {
              _tmpVipExpiredTime = _cursor.getString(_cursorIndexOfVipExpiredTime)
            }
            val _tmpLoginType: Int?
            if (_cursor.isNull(_cursorIndexOfLoginType)) {
              _tmpLoginType = null
            } else {
              _tmpLoginType = _cursor.getInt(_cursorIndexOfLoginType)
            }
            val _tmpGiftVipExpiredTime: String?
            if (_cursor.isNull(_cursorIndexOfGiftVipExpiredTime)) {
              _tmpGiftVipExpiredTime = null
            } else {
              _tmpGiftVipExpiredTime = _cursor.getString(_cursorIndexOfGiftVipExpiredTime)
            }
            val _tmpNewUserAwardEffectiveState: Int?
            if (_cursor.isNull(_cursorIndexOfNewUserAwardEffectiveState)) {
              _tmpNewUserAwardEffectiveState = null
            } else {
              _tmpNewUserAwardEffectiveState = _cursor.getInt(_cursorIndexOfNewUserAwardEffectiveState)
            }
            val _tmpUserVip: UserVip?
            val _tmp: String?
            if (_cursor.isNull(_cursorIndexOfUserVip)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUserVip)
            }
            _tmpUserVip = __userVipConverter.fromString(_tmp)
            _item = UserEntity(_tmpId,_tmpUserPhone,_tmpUserImage,_tmpNickName,_tmpUserType,_tmpCreator,_tmpEnable,_tmpHasThreeCert,_tmpCreateTime,_tmpStatus,_tmpDay,_tmpLastLoginTime,_tmpUpdateTime,_tmpDeviceId,_tmpSex,_tmpVipExpiredTime,_tmpLoginType,_tmpGiftVipExpiredTime,_tmpNewUserAwardEffectiveState,_tmpUserVip)
            _result.add(_item)
          }
          // The caller owns this freshly built list. Inserts or deletes made afterwards are not
          // reflected in it.
          return _result
        } finally {
          _cursor.close()
          // Released right after the single run, unlike in the Flow methods, because this callable
          // is never re-run.
          _statement.release()
        }
      }
    })
  }

  /**
   * Returns the first row whose id equals userId, or null when there is none. Like
   * getAllUsersList, it runs once and releases its statement in finally.
   */
  public override suspend fun getUserById(userId: String): UserEntity? {
    val _sql: String = "SELECT * FROM users WHERE id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, userId)
    // Linked to coroutine cancellation by execute, in the same way as in getAllUsersList.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<UserEntity?> {
      public override fun call(): UserEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfUserPhone: Int = getColumnIndexOrThrow(_cursor, "userPhone")
          val _cursorIndexOfUserImage: Int = getColumnIndexOrThrow(_cursor, "userImage")
          val _cursorIndexOfNickName: Int = getColumnIndexOrThrow(_cursor, "nickName")
          val _cursorIndexOfUserType: Int = getColumnIndexOrThrow(_cursor, "userType")
          val _cursorIndexOfCreator: Int = getColumnIndexOrThrow(_cursor, "creator")
          val _cursorIndexOfEnable: Int = getColumnIndexOrThrow(_cursor, "enable")
          val _cursorIndexOfHasThreeCert: Int = getColumnIndexOrThrow(_cursor, "hasThreeCert")
          val _cursorIndexOfCreateTime: Int = getColumnIndexOrThrow(_cursor, "createTime")
          val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
          val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
          val _cursorIndexOfLastLoginTime: Int = getColumnIndexOrThrow(_cursor, "lastLoginTime")
          val _cursorIndexOfUpdateTime: Int = getColumnIndexOrThrow(_cursor, "updateTime")
          val _cursorIndexOfDeviceId: Int = getColumnIndexOrThrow(_cursor, "deviceId")
          val _cursorIndexOfSex: Int = getColumnIndexOrThrow(_cursor, "sex")
          val _cursorIndexOfVipExpiredTime: Int = getColumnIndexOrThrow(_cursor, "vipExpiredTime")
          val _cursorIndexOfLoginType: Int = getColumnIndexOrThrow(_cursor, "loginType")
          val _cursorIndexOfGiftVipExpiredTime: Int = getColumnIndexOrThrow(_cursor,
              "giftVipExpiredTime")
          val _cursorIndexOfNewUserAwardEffectiveState: Int = getColumnIndexOrThrow(_cursor,
              "newUserAwardEffectiveState")
          val _cursorIndexOfUserVip: Int = getColumnIndexOrThrow(_cursor, "user_vip")
          // Left unassigned until one of the two branches below sets it. Kotlin requires every
          // path to assign it exactly once before the return.
          val _result: UserEntity?
          if (_cursor.moveToFirst()) {
            val _tmpId: String
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpUserPhone: String?
            if (_cursor.isNull(_cursorIndexOfUserPhone)) {
              _tmpUserPhone = null
            } else {
              _tmpUserPhone = _cursor.getString(_cursorIndexOfUserPhone)
            }
            val _tmpUserImage: String?
            if (_cursor.isNull(_cursorIndexOfUserImage)) {
              _tmpUserImage = null
            } else {
              _tmpUserImage = _cursor.getString(_cursorIndexOfUserImage)
            }
            val _tmpNickName: String?
            if (_cursor.isNull(_cursorIndexOfNickName)) {
              _tmpNickName = null
            } else {
              _tmpNickName = _cursor.getString(_cursorIndexOfNickName)
            }
            val _tmpUserType: String?
            if (_cursor.isNull(_cursorIndexOfUserType)) {
              _tmpUserType = null
            } else {
              _tmpUserType = _cursor.getString(_cursorIndexOfUserType)
            }
            val _tmpCreator: Int?
            if (_cursor.isNull(_cursorIndexOfCreator)) {
              _tmpCreator = null
            } else {
              _tmpCreator = _cursor.getInt(_cursorIndexOfCreator)
            }
            val _tmpEnable: Int?
            if (_cursor.isNull(_cursorIndexOfEnable)) {
              _tmpEnable = null
            } else {
              _tmpEnable = _cursor.getInt(_cursorIndexOfEnable)
            }
            val _tmpHasThreeCert: Int?
            if (_cursor.isNull(_cursorIndexOfHasThreeCert)) {
              _tmpHasThreeCert = null
            } else {
              _tmpHasThreeCert = _cursor.getInt(_cursorIndexOfHasThreeCert)
            }
            val _tmpCreateTime: String?
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime)
            }
            val _tmpStatus: String?
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
            }
            val _tmpDay: Int?
            if (_cursor.isNull(_cursorIndexOfDay)) {
              _tmpDay = null
            } else {
              _tmpDay = _cursor.getInt(_cursorIndexOfDay)
            }
            val _tmpLastLoginTime: String?
            if (_cursor.isNull(_cursorIndexOfLastLoginTime)) {
              _tmpLastLoginTime = null
            } else {
              _tmpLastLoginTime = _cursor.getString(_cursorIndexOfLastLoginTime)
            }
            val _tmpUpdateTime: String?
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null
            } else {
              _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime)
            }
            val _tmpDeviceId: String?
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId)
            }
            val _tmpSex: Sex?
            if (_cursor.isNull(_cursorIndexOfSex)) {
              _tmpSex = null
            } else {
              _tmpSex = __Sex_stringToEnum(_cursor.getString(_cursorIndexOfSex))
            }
            val _tmpVipExpiredTime: String?
            if (_cursor.isNull(_cursorIndexOfVipExpiredTime)) {
              _tmpVipExpiredTime = null
            } else {
              _tmpVipExpiredTime = _cursor.getString(_cursorIndexOfVipExpiredTime)
            }
            val _tmpLoginType: Int?
            if (_cursor.isNull(_cursorIndexOfLoginType)) {
              _tmpLoginType = null
            } else {
              _tmpLoginType = _cursor.getInt(_cursorIndexOfLoginType)
            }
            val _tmpGiftVipExpiredTime: String?
            if (_cursor.isNull(_cursorIndexOfGiftVipExpiredTime)) {
              _tmpGiftVipExpiredTime = null
            } else {
              _tmpGiftVipExpiredTime = _cursor.getString(_cursorIndexOfGiftVipExpiredTime)
            }
            val _tmpNewUserAwardEffectiveState: Int?
            if (_cursor.isNull(_cursorIndexOfNewUserAwardEffectiveState)) {
              _tmpNewUserAwardEffectiveState = null
            } else {
              _tmpNewUserAwardEffectiveState = _cursor.getInt(_cursorIndexOfNewUserAwardEffectiveState)
            }
            val _tmpUserVip: UserVip?
            val _tmp: String?
            if (_cursor.isNull(_cursorIndexOfUserVip)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUserVip)
            }
            _tmpUserVip = __userVipConverter.fromString(_tmp)
            _result = UserEntity(_tmpId,_tmpUserPhone,_tmpUserImage,_tmpNickName,_tmpUserType,_tmpCreator,_tmpEnable,_tmpHasThreeCert,_tmpCreateTime,_tmpStatus,_tmpDay,_tmpLastLoginTime,_tmpUpdateTime,_tmpDeviceId,_tmpSex,_tmpVipExpiredTime,_tmpLoginType,_tmpGiftVipExpiredTime,_tmpNewUserAwardEffectiveState,_tmpUserVip)
          } else {
            // A missing id yields null instead of an exception, so callers must handle the null
            // case.
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Issues the same query and mapping as observeUser. Both return a Flow that emits the row for
   * userId, or null, each time the users table changes.
   */
  public override fun getUserFlow(userId: String): Flow<UserEntity?> {
    val _sql: String = "SELECT * FROM users WHERE id = ?"
    // acquire reserves one bind slot, which userId fills before the Flow is built.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, userId)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("users"), object : Callable<UserEntity?> {
      public override fun call(): UserEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfUserPhone: Int = getColumnIndexOrThrow(_cursor, "userPhone")
          val _cursorIndexOfUserImage: Int = getColumnIndexOrThrow(_cursor, "userImage")
          val _cursorIndexOfNickName: Int = getColumnIndexOrThrow(_cursor, "nickName")
          val _cursorIndexOfUserType: Int = getColumnIndexOrThrow(_cursor, "userType")
          val _cursorIndexOfCreator: Int = getColumnIndexOrThrow(_cursor, "creator")
          val _cursorIndexOfEnable: Int = getColumnIndexOrThrow(_cursor, "enable")
          val _cursorIndexOfHasThreeCert: Int = getColumnIndexOrThrow(_cursor, "hasThreeCert")
          val _cursorIndexOfCreateTime: Int = getColumnIndexOrThrow(_cursor, "createTime")
          val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
          val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
          val _cursorIndexOfLastLoginTime: Int = getColumnIndexOrThrow(_cursor, "lastLoginTime")
          val _cursorIndexOfUpdateTime: Int = getColumnIndexOrThrow(_cursor, "updateTime")
          val _cursorIndexOfDeviceId: Int = getColumnIndexOrThrow(_cursor, "deviceId")
          val _cursorIndexOfSex: Int = getColumnIndexOrThrow(_cursor, "sex")
          val _cursorIndexOfVipExpiredTime: Int = getColumnIndexOrThrow(_cursor, "vipExpiredTime")
          val _cursorIndexOfLoginType: Int = getColumnIndexOrThrow(_cursor, "loginType")
          val _cursorIndexOfGiftVipExpiredTime: Int = getColumnIndexOrThrow(_cursor,
              "giftVipExpiredTime")
          val _cursorIndexOfNewUserAwardEffectiveState: Int = getColumnIndexOrThrow(_cursor,
              "newUserAwardEffectiveState")
          val _cursorIndexOfUserVip: Int = getColumnIndexOrThrow(_cursor, "user_vip")
          val _result: UserEntity?
          if (_cursor.moveToFirst()) {
            val _tmpId: String
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpUserPhone: String?
            if (_cursor.isNull(_cursorIndexOfUserPhone)) {
              _tmpUserPhone = null
            } else {
              _tmpUserPhone = _cursor.getString(_cursorIndexOfUserPhone)
            }
            val _tmpUserImage: String?
            if (_cursor.isNull(_cursorIndexOfUserImage)) {
              _tmpUserImage = null
            } else {
              _tmpUserImage = _cursor.getString(_cursorIndexOfUserImage)
            }
            val _tmpNickName: String?
            if (_cursor.isNull(_cursorIndexOfNickName)) {
              _tmpNickName = null
            } else {
              _tmpNickName = _cursor.getString(_cursorIndexOfNickName)
            }
            val _tmpUserType: String?
            if (_cursor.isNull(_cursorIndexOfUserType)) {
              _tmpUserType = null
            } else {
              _tmpUserType = _cursor.getString(_cursorIndexOfUserType)
            }
            val _tmpCreator: Int?
            if (_cursor.isNull(_cursorIndexOfCreator)) {
              _tmpCreator = null
            } else {
              _tmpCreator = _cursor.getInt(_cursorIndexOfCreator)
            }
            val _tmpEnable: Int?
            if (_cursor.isNull(_cursorIndexOfEnable)) {
              _tmpEnable = null
            } else {
              _tmpEnable = _cursor.getInt(_cursorIndexOfEnable)
            }
            val _tmpHasThreeCert: Int?
            if (_cursor.isNull(_cursorIndexOfHasThreeCert)) {
              _tmpHasThreeCert = null
            } else {
              _tmpHasThreeCert = _cursor.getInt(_cursorIndexOfHasThreeCert)
            }
            val _tmpCreateTime: String?
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime)
            }
            val _tmpStatus: String?
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
            }
            val _tmpDay: Int?
            if (_cursor.isNull(_cursorIndexOfDay)) {
              _tmpDay = null
            } else {
              _tmpDay = _cursor.getInt(_cursorIndexOfDay)
            }
            val _tmpLastLoginTime: String?
            if (_cursor.isNull(_cursorIndexOfLastLoginTime)) {
              _tmpLastLoginTime = null
            } else {
              _tmpLastLoginTime = _cursor.getString(_cursorIndexOfLastLoginTime)
            }
            val _tmpUpdateTime: String?
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null
            } else {
              _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime)
            }
            val _tmpDeviceId: String?
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId)
            }
            val _tmpSex: Sex?
            if (_cursor.isNull(_cursorIndexOfSex)) {
              _tmpSex = null
            } else {
              _tmpSex = __Sex_stringToEnum(_cursor.getString(_cursorIndexOfSex))
            }
            val _tmpVipExpiredTime: String?
            if (_cursor.isNull(_cursorIndexOfVipExpiredTime)) {
              _tmpVipExpiredTime = null
            } else {
              _tmpVipExpiredTime = _cursor.getString(_cursorIndexOfVipExpiredTime)
            }
            val _tmpLoginType: Int?
            if (_cursor.isNull(_cursorIndexOfLoginType)) {
              _tmpLoginType = null
            } else {
              _tmpLoginType = _cursor.getInt(_cursorIndexOfLoginType)
            }
            val _tmpGiftVipExpiredTime: String?
            if (_cursor.isNull(_cursorIndexOfGiftVipExpiredTime)) {
              _tmpGiftVipExpiredTime = null
            } else {
              _tmpGiftVipExpiredTime = _cursor.getString(_cursorIndexOfGiftVipExpiredTime)
            }
            val _tmpNewUserAwardEffectiveState: Int?
            if (_cursor.isNull(_cursorIndexOfNewUserAwardEffectiveState)) {
              _tmpNewUserAwardEffectiveState = null
            } else {
              _tmpNewUserAwardEffectiveState = _cursor.getInt(_cursorIndexOfNewUserAwardEffectiveState)
            }
            val _tmpUserVip: UserVip?
            val _tmp: String?
            if (_cursor.isNull(_cursorIndexOfUserVip)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUserVip)
            }
            _tmpUserVip = __userVipConverter.fromString(_tmp)
            _result = UserEntity(_tmpId,_tmpUserPhone,_tmpUserImage,_tmpNickName,_tmpUserType,_tmpCreator,_tmpEnable,_tmpHasThreeCert,_tmpCreateTime,_tmpStatus,_tmpDay,_tmpLastLoginTime,_tmpUpdateTime,_tmpDeviceId,_tmpSex,_tmpVipExpiredTime,_tmpLoginType,_tmpGiftVipExpiredTime,_tmpNewUserAwardEffectiveState,_tmpUserVip)
          } else {
            _result = null
          }
          // Each emission reflects a query re-run after any change to users, including changes to
          // rows other than this one.
          return _result
        } finally {
          _cursor.close()
        }
      }

      // Released on finalization as in observeUser, because the Flow keeps re-running this bound
      // statement.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Performs a substring search on nickName: the SQL wraps the argument in % on both sides. For
   * example, a query of an becomes the pattern %an% and matches a name such as Dana. SQLite's LIKE
   * ignores case for ASCII letters by default. Any % or _ inside query also acts as a LIKE
   * wildcard, since nothing escapes it. An empty query matches every non-null nickName. Rows whose
   * nickName is NULL never match.
   */
  public override fun searchUsers(query: String): Flow<List<UserEntity>> {
    val _sql: String = "SELECT * FROM users WHERE nickName LIKE '%' || ? || '%'"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    // The search string stays bound for the whole life of the Flow, so a new search string needs a
    // new call to searchUsers.
    _statement.bindString(_argIndex, query)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("users"), object : Callable<List<UserEntity>> {
      public override fun call(): List<UserEntity> {
        // Qualified because the parameter `query` shadows the imported function.
        val _cursor: Cursor = androidx.room.util.query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfUserPhone: Int = getColumnIndexOrThrow(_cursor, "userPhone")
          val _cursorIndexOfUserImage: Int = getColumnIndexOrThrow(_cursor, "userImage")
          val _cursorIndexOfNickName: Int = getColumnIndexOrThrow(_cursor, "nickName")
          val _cursorIndexOfUserType: Int = getColumnIndexOrThrow(_cursor, "userType")
          val _cursorIndexOfCreator: Int = getColumnIndexOrThrow(_cursor, "creator")
          val _cursorIndexOfEnable: Int = getColumnIndexOrThrow(_cursor, "enable")
          val _cursorIndexOfHasThreeCert: Int = getColumnIndexOrThrow(_cursor, "hasThreeCert")
          val _cursorIndexOfCreateTime: Int = getColumnIndexOrThrow(_cursor, "createTime")
          val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
          val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
          val _cursorIndexOfLastLoginTime: Int = getColumnIndexOrThrow(_cursor, "lastLoginTime")
          val _cursorIndexOfUpdateTime: Int = getColumnIndexOrThrow(_cursor, "updateTime")
          val _cursorIndexOfDeviceId: Int = getColumnIndexOrThrow(_cursor, "deviceId")
          val _cursorIndexOfSex: Int = getColumnIndexOrThrow(_cursor, "sex")
          val _cursorIndexOfVipExpiredTime: Int = getColumnIndexOrThrow(_cursor, "vipExpiredTime")
          val _cursorIndexOfLoginType: Int = getColumnIndexOrThrow(_cursor, "loginType")
          val _cursorIndexOfGiftVipExpiredTime: Int = getColumnIndexOrThrow(_cursor,
              "giftVipExpiredTime")
          val _cursorIndexOfNewUserAwardEffectiveState: Int = getColumnIndexOrThrow(_cursor,
              "newUserAwardEffectiveState")
          val _cursorIndexOfUserVip: Int = getColumnIndexOrThrow(_cursor, "user_vip")
          val _result: MutableList<UserEntity> = ArrayList<UserEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: UserEntity
            val _tmpId: String
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpUserPhone: String?
            if (_cursor.isNull(_cursorIndexOfUserPhone)) {
              _tmpUserPhone = null
            } else {
              _tmpUserPhone = _cursor.getString(_cursorIndexOfUserPhone)
            }
            val _tmpUserImage: String?
            if (_cursor.isNull(_cursorIndexOfUserImage)) {
              _tmpUserImage = null
            } else {
              _tmpUserImage = _cursor.getString(_cursorIndexOfUserImage)
            }
            val _tmpNickName: String?
            if (_cursor.isNull(_cursorIndexOfNickName)) {
              _tmpNickName = null
            } else {
              _tmpNickName = _cursor.getString(_cursorIndexOfNickName)
            }
            val _tmpUserType: String?
            if (_cursor.isNull(_cursorIndexOfUserType)) {
              _tmpUserType = null
            } else {
              _tmpUserType = _cursor.getString(_cursorIndexOfUserType)
            }
            val _tmpCreator: Int?
            if (_cursor.isNull(_cursorIndexOfCreator)) {
              _tmpCreator = null
            } else {
              _tmpCreator = _cursor.getInt(_cursorIndexOfCreator)
            }
            val _tmpEnable: Int?
            if (_cursor.isNull(_cursorIndexOfEnable)) {
              _tmpEnable = null
            } else {
              _tmpEnable = _cursor.getInt(_cursorIndexOfEnable)
            }
            val _tmpHasThreeCert: Int?
            if (_cursor.isNull(_cursorIndexOfHasThreeCert)) {
              _tmpHasThreeCert = null
            } else {
              _tmpHasThreeCert = _cursor.getInt(_cursorIndexOfHasThreeCert)
            }
            val _tmpCreateTime: String?
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime)
            }
            val _tmpStatus: String?
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
            }
            val _tmpDay: Int?
            if (_cursor.isNull(_cursorIndexOfDay)) {
              _tmpDay = null
            } else {
              _tmpDay = _cursor.getInt(_cursorIndexOfDay)
            }
            val _tmpLastLoginTime: String?
            if (_cursor.isNull(_cursorIndexOfLastLoginTime)) {
              _tmpLastLoginTime = null
            } else {
              _tmpLastLoginTime = _cursor.getString(_cursorIndexOfLastLoginTime)
            }
            val _tmpUpdateTime: String?
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null
            } else {
              _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime)
            }
            val _tmpDeviceId: String?
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId)
            }
            val _tmpSex: Sex?
            if (_cursor.isNull(_cursorIndexOfSex)) {
              _tmpSex = null
            } else {
              _tmpSex = __Sex_stringToEnum(_cursor.getString(_cursorIndexOfSex))
            }
            val _tmpVipExpiredTime: String?
            if (_cursor.isNull(_cursorIndexOfVipExpiredTime)) {
              _tmpVipExpiredTime = null
            } else {
              _tmpVipExpiredTime = _cursor.getString(_cursorIndexOfVipExpiredTime)
            }
            val _tmpLoginType: Int?
            if (_cursor.isNull(_cursorIndexOfLoginType)) {
              _tmpLoginType = null
            } else {
              _tmpLoginType = _cursor.getInt(_cursorIndexOfLoginType)
            }
            val _tmpGiftVipExpiredTime: String?
            if (_cursor.isNull(_cursorIndexOfGiftVipExpiredTime)) {
              _tmpGiftVipExpiredTime = null
            } else {
              _tmpGiftVipExpiredTime = _cursor.getString(_cursorIndexOfGiftVipExpiredTime)
            }
            val _tmpNewUserAwardEffectiveState: Int?
            if (_cursor.isNull(_cursorIndexOfNewUserAwardEffectiveState)) {
              _tmpNewUserAwardEffectiveState = null
            } else {
              _tmpNewUserAwardEffectiveState = _cursor.getInt(_cursorIndexOfNewUserAwardEffectiveState)
            }
            val _tmpUserVip: UserVip?
            val _tmp: String?
            if (_cursor.isNull(_cursorIndexOfUserVip)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUserVip)
            }
            _tmpUserVip = __userVipConverter.fromString(_tmp)
            _item = UserEntity(_tmpId,_tmpUserPhone,_tmpUserImage,_tmpNickName,_tmpUserType,_tmpCreator,_tmpEnable,_tmpHasThreeCert,_tmpCreateTime,_tmpStatus,_tmpDay,_tmpLastLoginTime,_tmpUpdateTime,_tmpDeviceId,_tmpSex,_tmpVipExpiredTime,_tmpLoginType,_tmpGiftVipExpiredTime,_tmpNewUserAwardEffectiveState,_tmpUserVip)
            // Each matching row becomes one entity, appended in the order SQLite returns them.
            _result.add(_item)
          }
          // An empty list means no nickName contains the query; it is emitted again after each
          // users change.
          return _result
        } finally {
          _cursor.close()
        }
      }

      // Released on finalization as in the other Flow methods, since each table change re-runs
      // this same bound statement.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * COUNT(*) yields exactly one row, even for an empty table. The value is read by position 0
   * because the result column is not mapped to a name.
   */
  public override suspend fun getUserCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM users"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<Int> {
      public override fun call(): Int {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: Int
          if (_cursor.moveToFirst()) {
            // Reads the single result column; for example, a table holding three users gives 3.
            _result = _cursor.getInt(0)
          } else {
            // A fallback that applies only if the cursor has no row at all.
            _result = 0
          }
          return _result
        } finally {
          _cursor.close()
          // Released after the single run, as in the other suspend reads.
          _statement.release()
        }
      }
    })
  }

  // Runs the interface's default implementation inside a single transaction.
  public override suspend fun refreshUsers(users: List<UserEntity>) {
    // withTransaction suspends until the block finishes. If the inherited implementation throws,
    // the transaction rolls back, none of its writes stay, and the exception reaches the caller.
    // DAO calls made from inside the block run within that same transaction.
    __db.withTransaction {
      // The super@UserDao_Impl label reaches the default body declared on UserDao, which keeps
      // this override from calling itself again.
      super@UserDao_Impl.refreshUsers(users)
    }
  }

  /**
   * The when covers both constants with no else branch, so adding a Sex constant stops this from
   * compiling until a string is chosen for it. The strings must stay identical to the ones
   * __Sex_stringToEnum accepts, or stored rows stop reading back.
   */
  private fun __Sex_enumToString(_value: Sex): String = when (_value) {
    Sex.Boy -> "Boy"
    Sex.Girl -> "Girl"
  }

  /**
   * Requires an exact, case-sensitive match. For example, Boy maps to Sex.Boy, but boy throws
   * IllegalArgumentException naming the value. NULL never reaches here because every caller checks
   * isNull first.
   */
  private fun __Sex_stringToEnum(_value: String): Sex = when (_value) {
    "Boy" -> Sex.Boy
    "Girl" -> Sex.Girl
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * Lists type converters that must be supplied from outside through the database builder. It is
   * empty because this class constructs its own UserVipConverter.
   */
  public companion object {
    /**
     * JvmStatic also exposes getRequiredConverters as a static method on UserDao_Impl for Java
     * callers.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
