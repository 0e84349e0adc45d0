/*
 * UserDataDao implementation on top of a RoomDatabase. Writes reuse two SharedSQLiteStatement
 * objects, acquired and released around each call, and each write runs in its own transaction.
 * Reads take a pooled RoomSQLiteQuery, bind the path or group, open a cursor through query() and
 * map its columns. They close the cursor and release the statement in finally blocks. getFlow
 * wraps the same single-value read in a Flow that runs the query again whenever user_data is
 * invalidated.
 */
package com.syverio.database.dao

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.syverio.database.entity.UserDataEntity
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class UserDataDao_Impl(
  __db: RoomDatabase,
) : UserDataDao {
  private val __db: RoomDatabase

  /**
   * A shared statement is compiled once and handed out by acquire(); a second caller gets a fresh
   * statement while the first still holds it.
   */
  private val __preparedStmtOfUpdate: SharedSQLiteStatement

  private val __preparedStmtOfRemove: SharedSQLiteStatement
  /**
   * The object expressions only supply SQL; createQuery runs on the first acquire.
   */
  init {
    this.__db = __db
    this.__preparedStmtOfUpdate = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "replace into user_data (path, `group`, type, value) values (?, ?, ?, ?)"
    }
    this.__preparedStmtOfRemove = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "delete from user_data where path = ?"
    }
  }

  public override fun update(
    path: String,
    group: String,
    type: String,
    value: String,
  ): Unit {
    // Throws if called inside a suspending transaction, where this blocking call could deadlock.
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdate.acquire()
    // The argument indexes 1 to 4 follow the placeholder order: path, group, type, value.
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, path)
    _argIndex = 2
    _stmt.bindString(_argIndex, group)
    _argIndex = 3
    _stmt.bindString(_argIndex, type)
    _argIndex = 4
    _stmt.bindString(_argIndex, value)
    try {
      // If the caller already holds a transaction, this one nests inside it and commits only with
      // the outer one.
      __db.beginTransaction()
      try {
        _stmt.executeInsert()
        // Without this mark, endTransaction rolls the write back.
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      // The statement is released even when execution throws, so the shared slot does not stay
      // taken.
      __preparedStmtOfUpdate.release(_stmt)
    }
  }

  public override fun remove(path: String): Unit {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfRemove.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, path)
    try {
      __db.beginTransaction()
      try {
        // The affected-row count is discarded, so removing an absent path does nothing.
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfRemove.release(_stmt)
    }
  }

  public override fun `get`(path: String): String? {
    val _sql: String = "select value from user_data where path = ?"
    // The query has one argument slot; it goes back to the pool in finally.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, path)
    __db.assertNotSuspendingTransaction()
    // This query neither copies the cursor nor passes a cancellation signal.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // A missing row and a NULL value both return null, so callers cannot tell them apart.
      val _result: String?
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null
        } else {
          _result = _cursor.getString(0)
        }
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  public override fun getFlow(path: String): Flow<String?> {
    val _sql: String = "select value from user_data where path = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, path)
    // The callable runs once at start and again after any write to user_data, not only writes to
    // this path.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("user_data"), object : Callable<String?> {
      public override fun call(): String? {
        // Each run opens and closes its own cursor, but all runs share the bound statement.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: String?
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null
            } else {
              _result = _cursor.getString(0)
            }
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The statement is shared by every query of the flow, so it is released only when the callable is collected
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  public override fun getEntity(path: String): UserDataEntity? {
    val _sql: String = "select * from user_data where path = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, path)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Throws IllegalArgumentException if the result lacks the column.
      val _cursorIndexOfPath: Int = getColumnIndexOrThrow(_cursor, "path")
      val _cursorIndexOfGroup: Int = getColumnIndexOrThrow(_cursor, "group")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfValue: Int = getColumnIndexOrThrow(_cursor, "value")
      val _result: UserDataEntity?
      if (_cursor.moveToFirst()) {
        val _tmpPath: String
        _tmpPath = _cursor.getString(_cursorIndexOfPath)
        val _tmpGroup: String
        _tmpGroup = _cursor.getString(_cursorIndexOfGroup)
        val _tmpType: String
        _tmpType = _cursor.getString(_cursorIndexOfType)
        val _tmpValue: String
        _tmpValue = _cursor.getString(_cursorIndexOfValue)
        // Arguments go in column order: path, group, type, value.
        _result = UserDataEntity(_tmpPath,_tmpGroup,_tmpType,_tmpValue)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  public override fun getGroupValues(group: String): List<UserDataEntity> {
    val _sql: String = "select * from user_data where `group` = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, group)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfPath: Int = getColumnIndexOrThrow(_cursor, "path")
      val _cursorIndexOfGroup: Int = getColumnIndexOrThrow(_cursor, "group")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfValue: Int = getColumnIndexOrThrow(_cursor, "value")
      // The list is presized to the row count.
      val _result: MutableList<UserDataEntity> = ArrayList<UserDataEntity>(_cursor.getCount())
      // The cursor starts before the first row, so this visits every row; no rows gives an empty
      // list.
      while (_cursor.moveToNext()) {
        val _item: UserDataEntity
        val _tmpPath: String
        _tmpPath = _cursor.getString(_cursorIndexOfPath)
        val _tmpGroup: String
        _tmpGroup = _cursor.getString(_cursorIndexOfGroup)
        val _tmpType: String
        _tmpType = _cursor.getString(_cursorIndexOfType)
        val _tmpValue: String
        _tmpValue = _cursor.getString(_cursorIndexOfValue)
        _item = UserDataEntity(_tmpPath,_tmpGroup,_tmpType,_tmpValue)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  public companion object {
    /**
     * Lets Java callers call it statically; the empty list means the DAO needs no type converters.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
