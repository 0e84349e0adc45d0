/*
 * Implements BookDao on top of a RoomDatabase by binding SQL statements for the book_detail table
 * by hand. The init block builds one insertion adapter, one update adapter and four reusable
 * shared statements over the database passed to the constructor, which is the only state they all
 * share. The suspend write methods run those objects through CoroutinesRoom.execute, each inside
 * an explicit begin, mark-successful, end transaction. The read methods map cursor columns into
 * BookEntity: getAllBooks returns a Flow that queries again whenever book_detail changes, and
 * getBookById runs a single cancellable lookup.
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
import com.syverio.database.entity.book.BookEntity
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable
import kotlin.jvm.JvmStatic

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class BookDao_Impl(
  __db: RoomDatabase,
) : BookDao {
  /**
   * Database that every adapter, shared statement, transaction and query below runs against; it is
   * assigned once in init.
   */
  private val __db: RoomDatabase

  /**
   * Writes a whole BookEntity with INSERT OR REPLACE, so a clash on a unique or primary key
   * replaces the existing row instead of throwing.
   */
  private val __insertionAdapterOfBookEntity: EntityInsertionAdapter<BookEntity>

  /**
   * Rewrites every column of the row whose book_id equals the entity's bookId; if no row matches,
   * the table is left unchanged and no error is raised.
   */
  private val __updateAdapterOfBookEntity: EntityDeletionOrUpdateAdapter<BookEntity>

  /**
   * Each shared statement is compiled once and handed out by acquire(); every caller below returns
   * it with release() in a finally block so later calls can reuse it.
   */
  private val __preparedStmtOfDeleteBookById: SharedSQLiteStatement

  private val __preparedStmtOfDeleteAllBooks: SharedSQLiteStatement

  private val __preparedStmtOfUpdateReadingProgress: SharedSQLiteStatement

  private val __preparedStmtOfUpdateCurrentChapter: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfBookEntity = object : EntityInsertionAdapter<BookEntity>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `book_detail` (`book_id`,`title`,`description`,`book_type`,`reading_progress`,`current_chapter_id`,`short_content`) VALUES (?,?,?,?,?,?,?)"

      // Indices 1 to 7 must follow the column list in createQuery exactly; reordering either side
      // would store values in the wrong columns.
      protected override fun bind(statement: SupportSQLiteStatement, entity: BookEntity) {
        statement.bindString(1, entity.bookId)
        statement.bindString(2, entity.title)
        statement.bindString(3, entity.description)
        statement.bindString(4, entity.bookType)
        // The Float is widened to Double because the statement only offers bindDouble; for
        // example, 0.75f is stored as 0.75 and read back with getFloat.
        statement.bindDouble(5, entity.readingProgress.toDouble())
        statement.bindString(6, entity.currentChapterId)
        statement.bindString(7, entity.shortContent)
      }
    }
    this.__updateAdapterOfBookEntity = object : EntityDeletionOrUpdateAdapter<BookEntity>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `book_detail` SET `book_id` = ?,`title` = ?,`description` = ?,`book_type` = ?,`reading_progress` = ?,`current_chapter_id` = ?,`short_content` = ? WHERE `book_id` = ?"

      // Indices 1 to 7 fill the SET list in column order; book_id is set to the value it already
      // has, so the key does not change.
      protected override fun bind(statement: SupportSQLiteStatement, entity: BookEntity) {
        statement.bindString(1, entity.bookId)
        statement.bindString(2, entity.title)
        statement.bindString(3, entity.description)
        statement.bindString(4, entity.bookType)
        statement.bindDouble(5, entity.readingProgress.toDouble())
        statement.bindString(6, entity.currentChapterId)
        statement.bindString(7, entity.shortContent)
        // Index 8 fills the WHERE placeholder, so the row to overwrite is found by the entity's
        // own bookId.
        statement.bindString(8, entity.bookId)
      }
    }
    this.__preparedStmtOfDeleteBookById = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM book_detail WHERE book_id = ?"
    }
    this.__preparedStmtOfDeleteAllBooks = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM book_detail"
    }
    this.__preparedStmtOfUpdateReadingProgress = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE book_detail SET reading_progress = ? WHERE book_id = ?"
    }
    this.__preparedStmtOfUpdateCurrentChapter = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE book_detail SET current_chapter_id = ? WHERE book_id = ?"
    }
  }

  /**
   * Passing true marks the call as a write transaction; if insert throws, setTransactionSuccessful
   * is skipped and endTransaction rolls the write back.
   */
  public override suspend fun insertBook(book: BookEntity): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfBookEntity.insert(book)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun updateBook(book: BookEntity): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        // handle returns the number of rows it changed, but that count is ignored here, so
        // updating a book that does not exist finishes silently.
        __updateAdapterOfBookEntity.handle(book)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun deleteBookById(bookId: String): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      // The id is bound before the transaction starts; the outer finally returns the statement to
      // the shared pool whether or not the delete succeeds.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteBookById.acquire()
      var _argIndex: Int = 1
      _stmt.bindString(_argIndex, bookId)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteBookById.release(_stmt)
      }
    }
  })

  public override suspend fun deleteAllBooks(): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      // No arguments are bound, so the delete empties book_detail; a collector of getAllBooks then
      // receives an empty list.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAllBooks.acquire()
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteAllBooks.release(_stmt)
      }
    }
  })

  public override suspend fun updateReadingProgress(bookId: String, progress: Float): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateReadingProgress.acquire()
      var _argIndex: Int = 1
      // Placeholders are bound in SQL order, not parameter order: progress fills index 1 for SET
      // and bookId fills index 2 for WHERE.
      _stmt.bindDouble(_argIndex, progress.toDouble())
      _argIndex = 2
      _stmt.bindString(_argIndex, bookId)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfUpdateReadingProgress.release(_stmt)
      }
    }
  })

  public override suspend fun updateCurrentChapter(bookId: String, chapterId: String): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateCurrentChapter.acquire()
      var _argIndex: Int = 1
      // As in updateReadingProgress, the SET value chapterId goes to index 1 and the WHERE key
      // bookId to index 2, the reverse of the Kotlin parameter order.
      _stmt.bindString(_argIndex, chapterId)
      _argIndex = 2
      _stmt.bindString(_argIndex, bookId)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfUpdateCurrentChapter.release(_stmt)
      }
    }
  })

  public override fun getAllBooks(): Flow<List<BookEntity>> {
    val _sql: String = "SELECT * FROM book_detail"
    // The query is acquired once with zero arguments and reused on every run of the Flow, so it
    // cannot be released after each query.
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    // createFlow watches the book_detail table and runs the Callable again after writes to that
    // table invalidate it, emitting a new list each time; false means the read runs without a
    // transaction.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("book_detail"), object :
        Callable<List<BookEntity>> {
      public override fun call(): List<BookEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // getColumnIndexOrThrow throws if the result set lacks the column, so a table whose
          // columns differ from these names fails here instead of returning wrong data.
          val _cursorIndexOfBookId: Int = getColumnIndexOrThrow(_cursor, "book_id")
          val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
          val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
          val _cursorIndexOfBookType: Int = getColumnIndexOrThrow(_cursor, "book_type")
          val _cursorIndexOfReadingProgress: Int = getColumnIndexOrThrow(_cursor, "reading_progress")
          val _cursorIndexOfCurrentChapterId: Int = getColumnIndexOrThrow(_cursor,
              "current_chapter_id")
          val _cursorIndexOfShortContent: Int = getColumnIndexOrThrow(_cursor, "short_content")
          // The list is sized to the cursor's row count, so it does not need to grow while the
          // loop adds rows.
          val _result: MutableList<BookEntity> = ArrayList<BookEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: BookEntity
            val _tmpBookId: String
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId)
            val _tmpTitle: String
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
            val _tmpDescription: String
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
            val _tmpBookType: String
            _tmpBookType = _cursor.getString(_cursorIndexOfBookType)
            val _tmpReadingProgress: Float
            _tmpReadingProgress = _cursor.getFloat(_cursorIndexOfReadingProgress)
            val _tmpCurrentChapterId: String
            _tmpCurrentChapterId = _cursor.getString(_cursorIndexOfCurrentChapterId)
            val _tmpShortContent: String
            _tmpShortContent = _cursor.getString(_cursorIndexOfShortContent)
            _item = BookEntity(_tmpBookId,_tmpTitle,_tmpDescription,_tmpBookType,_tmpReadingProgress,_tmpCurrentChapterId,_tmpShortContent)
            _result.add(_item)
          }
          return _result
        } finally {
          // The cursor is closed after every run, while the statement stays open for the next one.
          _cursor.close()
        }
      }

      // The shared query is released only when this Callable is garbage-collected, which is the
      // point where no further run of the Flow can use it.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  public override suspend fun getBookById(bookId: String): BookEntity? {
    val _sql: String = "SELECT * FROM book_detail WHERE book_id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, bookId)
    // The signal lets cancelling the calling coroutine abort a query that is still running.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<BookEntity?> {
      public override fun call(): BookEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfBookId: Int = getColumnIndexOrThrow(_cursor, "book_id")
          val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
          val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
          val _cursorIndexOfBookType: Int = getColumnIndexOrThrow(_cursor, "book_type")
          val _cursorIndexOfReadingProgress: Int = getColumnIndexOrThrow(_cursor, "reading_progress")
          val _cursorIndexOfCurrentChapterId: Int = getColumnIndexOrThrow(_cursor,
              "current_chapter_id")
          val _cursorIndexOfShortContent: Int = getColumnIndexOrThrow(_cursor, "short_content")
          val _result: BookEntity?
          if (_cursor.moveToFirst()) {
            val _tmpBookId: String
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId)
            val _tmpTitle: String
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
            val _tmpDescription: String
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
            val _tmpBookType: String
            _tmpBookType = _cursor.getString(_cursorIndexOfBookType)
            val _tmpReadingProgress: Float
            _tmpReadingProgress = _cursor.getFloat(_cursorIndexOfReadingProgress)
            val _tmpCurrentChapterId: String
            _tmpCurrentChapterId = _cursor.getString(_cursorIndexOfCurrentChapterId)
            val _tmpShortContent: String
            _tmpShortContent = _cursor.getString(_cursorIndexOfShortContent)
            _result = BookEntity(_tmpBookId,_tmpTitle,_tmpDescription,_tmpBookType,_tmpReadingProgress,_tmpCurrentChapterId,_tmpShortContent)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          // The query is used only once here, so it is released together with the cursor instead
          // of in a finalizer.
          _statement.release()
        }
      }
    })
  }

  public companion object {
    /**
     * An empty list is returned because every field maps directly to a String or a REAL column and
     * needs no type converter.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
