package com.syverio.database.dao.book

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syverio.database.entity.book.BookChapterEntity
import kotlinx.coroutines.flow.Flow

/**
 * Description: 章节详情 Dao，负责章节数据持久化与章节全文查询
 */
@Dao
interface BookChapterDao {
    /** 插入单章（同 chapterId 自动覆盖） */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChapter(chapter: BookChapterEntity)

    /** 更新章节内容 */
    @Update
    suspend fun updateChapter(chapter: BookChapterEntity)

    /** 根据 chapterId 查询章节全文 */
    @Query("SELECT * FROM book_chapter_detail WHERE chapter_id = :chapterId LIMIT 1")
    suspend fun getChapterById(chapterId: String): BookChapterEntity?

    /**
     * 根据 bookId 观察该书所有章节
     */
    @Query("SELECT * FROM book_chapter_detail WHERE book_id = :bookId")
    fun getChaptersForBook(bookId: String): Flow<List<BookChapterEntity>>

    /** 删除指定章节 */
    @Query("DELETE FROM book_chapter_detail WHERE chapter_id = :chapterId")
    suspend fun deleteChapterById(chapterId: String)
}
