/*
 * Implements the chapter dao with raw SQL over the book_chapters table, mapping each row to
 * BookChapterEntity by column name. Writes use statements prepared once in init: an insert adapter
 * that replaces rows with the same chapter_id, an update adapter keyed by chapter_id, and a shared
 * delete statement. Each write runs in its own transaction on Room's coroutine executor. Reads
 * either return one row or a Flow that reruns its query whenever book_chapters changes.
 */
package com.syverio.database.dao.book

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
import androidx.sqlite.db.SupportSQLiteStatement
import com.syverio.database.entity.book.BookChapterEntity
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable
import kotlin.jvm.JvmStatic

/**
 * Works on the `book_chapters` table that AppDatabase_Impl creates (chapter_id key, book_id
 * pointing at book_detail).
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class BookChapterDao_Impl(
  __db: RoomDatabase,
) : BookChapterDao {
  private val __db: RoomDatabase

  /**
   * INSERT OR REPLACE means inserting a chapter whose chapter_id already exists overwrites that
   * row instead of failing.
   */
  private val __insertionAdapterOfBookChapterEntity: EntityInsertionAdapter<BookChapterEntity>

  private val __updateAdapterOfBookChapterEntity: EntityDeletionOrUpdateAdapter<BookChapterEntity>

  /**
   * One compiled delete statement is reused across calls; acquire and release hand it out and take
   * it back.
   */
  private val __preparedStmtOfDeleteChapterById: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfBookChapterEntity = object :
        EntityInsertionAdapter<BookChapterEntity>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `book_chapters` (`chapter_id`,`book_id`,`title`,`content`,`chapter_number`,`update_time`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: BookChapterEntity) {
        // Bind positions follow the column list in the SQL, 1 to 6; reordering either side without
        // the other writes values into the wrong columns.
        statement.bindString(1, entity.chapterId)
        statement.bindString(2, entity.bookId)
        statement.bindString(3, entity.title)
        statement.bindString(4, entity.content)
        // chapterNumber is widened to Long because SQLite binds integers as 64-bit values.
        statement.bindLong(5, entity.chapterNumber.toLong())
        statement.bindString(6, entity.updateTime)
      }
    }
    this.__updateAdapterOfBookChapterEntity = object :
        EntityDeletionOrUpdateAdapter<BookChapterEntity>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `book_chapters` SET `chapter_id` = ?,`book_id` = ?,`title` = ?,`content` = ?,`chapter_number` = ?,`update_time` = ? WHERE `chapter_id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: BookChapterEntity) {
        statement.bindString(1, entity.chapterId)
        statement.bindString(2, entity.bookId)
        statement.bindString(3, entity.title)
        statement.bindString(4, entity.content)
        statement.bindLong(5, entity.chapterNumber.toLong())
        statement.bindString(6, entity.updateTime)
        // The seventh placeholder is the WHERE key and takes chapterId again, so an update can
        // only rewrite the row whose id matches the entity's.
        statement.bindString(7, entity.chapterId)
      }
    }
    this.__preparedStmtOfDeleteChapterById = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM book_chapters WHERE chapter_id = ?"
    }
  }

  public override suspend fun insertChapter(chapter: BookChapterEntity): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
      // back.
      __db.beginTransaction()
      try {
        __insertionAdapterOfBookChapterEntity.insert(chapter)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun updateChapter(chapter: BookChapterEntity): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        // handle returns the number of rows changed, which is dropped here; updating a chapter
        // that is not stored changes nothing and raises no error.
        __updateAdapterOfBookChapterEntity.handle(chapter)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun deleteChapterById(chapterId: String): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteChapterById.acquire()
      var _argIndex: Int = 1
      _stmt.bindString(_argIndex, chapterId)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        // Releasing in finally returns the shared statement even when the delete fails, so the
        // next call can acquire it.
        __preparedStmtOfDeleteChapterById.release(_stmt)
      }
    }
  })

  public override suspend fun getChapterById(chapterId: String): BookChapterEntity? {
    val _sql: String = "SELECT * FROM book_chapters WHERE chapter_id = ? LIMIT 1"
    // acquire takes the SQL and its argument count, 1 here, and hands back a pooled query object.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, chapterId)
    // The cancellation signal lets the query be cancelled along with the calling coroutine.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
        Callable<BookChapterEntity?> {
      public override fun call(): BookChapterEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // With no matching row moveToFirst is false and the result is null; LIMIT 1 means at
          // most the first match is read.
          val _result: BookChapterEntity?
          if (_cursor.moveToFirst()) {
            _result = readChapter(_cursor)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          // The query object is released after this single read, unlike in the Flow below, which
          // runs the same statement many times.
          _statement.release()
        }
      }
    })
  }

  public override fun getChaptersForBook(bookId: String): Flow<List<BookChapterEntity>> {
    val _sql: String = "SELECT * FROM book_chapters WHERE book_id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, bookId)
    // Passing "book_chapters" as the observed table makes the Flow rerun call and emit a fresh
    // list after each change to that table.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("book_chapters"), object :
        Callable<List<BookChapterEntity>> {
      public override fun call(): List<BookChapterEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Capacity is sized from the cursor's row count; a book with no chapters emits an empty
          // list, not null.
          val _result: MutableList<BookChapterEntity> = ArrayList<BookChapterEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            _result.add(readChapter(_cursor))
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The statement is shared by every rerun of call, so it is released only when this Callable
      // is finalized.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  private fun readChapter(_cursor: Cursor): BookChapterEntity {
    // Indexes are looked up by name on each row read, so SELECT * column order does not matter; a
    // missing column throws IllegalArgumentException.
    val _cursorIndexOfChapterId: Int = getColumnIndexOrThrow(_cursor, "chapter_id")
    val _cursorIndexOfBookId: Int = getColumnIndexOrThrow(_cursor, "book_id")
    val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
    val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
    val _cursorIndexOfChapterNumber: Int = getColumnIndexOrThrow(_cursor, "chapter_number")
    val _cursorIndexOfUpdateTime: Int = getColumnIndexOrThrow(_cursor, "update_time")
    val _tmpChapterId: String = _cursor.getString(_cursorIndexOfChapterId)
    val _tmpBookId: String = _cursor.getString(_cursorIndexOfBookId)
    val _tmpTitle: String = _cursor.getString(_cursorIndexOfTitle)
    val _tmpContent: String = _cursor.getString(_cursorIndexOfContent)
    val _tmpChapterNumber: Int = _cursor.getInt(_cursorIndexOfChapterNumber)
    val _tmpUpdateTime: String = _cursor.getString(_cursorIndexOfUpdateTime)
    return BookChapterEntity(_tmpChapterId,_tmpBookId,_tmpTitle,_tmpContent,_tmpChapterNumber,_tmpUpdateTime)
  }

  public companion object {
    /**
     * No type converters are needed because every column maps to a String or an Int.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
