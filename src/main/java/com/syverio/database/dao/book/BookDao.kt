package com.syverio.database.dao.book

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syverio.database.entity.book.BookEntity
import kotlinx.coroutines.flow.Flow

/**
 * Description: 书籍详情 Dao，负责书籍元数据的增删改查
 */
@Dao
interface BookDao {
    /** 插入或替换单本书 */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBook(book: BookEntity)

    /** 更新书籍信息 */
    @Update
    suspend fun updateBook(book: BookEntity)

    /**
     * 监听所有书籍变化
     */
    @Query("SELECT * FROM book_detail")
    fun getAllBooks(): Flow<List<BookEntity>>

    /** 根据 bookId 查询单本书 */
    @Query("SELECT * FROM book_detail WHERE book_id = :bookId")
    suspend fun getBookById(bookId: String): BookEntity?

    /** 根据 ID 删除书籍 */
    @Query("DELETE FROM book_detail WHERE book_id = :bookId")
    suspend fun deleteBookById(bookId: String)

    /** 删除所有书籍 */
    @Query("DELETE FROM book_detail")
    suspend fun deleteAllBooks()

    /** 更新阅读进度 */
    @Query("UPDATE book_detail SET reading_progress = :progress WHERE book_id = :bookId")
    suspend fun updateReadingProgress(bookId: String, progress: Float)

    /** 更新当前阅读的章节 ID */
    @Query("UPDATE book_detail SET current_chapter_id = :chapterId WHERE book_id = :bookId")
    suspend fun updateCurrentChapter(bookId: String, chapterId: String)
}
