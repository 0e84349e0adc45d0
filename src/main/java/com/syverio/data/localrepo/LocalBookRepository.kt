/*
 * Keeps books and chapters in the local database and broadcasts bookshelf add and remove requests
 * to in-process listeners. Writes convert network response models into entities before handing
 * them to the two DAOs, and most reads convert entities back. The bookshelf events never touch the
 * database; they only travel through shared flows that collectors must already be subscribed to.
 */
package com.syverio.data.localrepo

import com.syverio.database.dao.book.BookChapterDao
import com.syverio.database.dao.book.BookDao
import com.syverio.database.entity.book.BookChapterEntity
import com.syverio.database.entity.book.BookEntity
import com.syverio.model.book.BookChaptersResp
import com.syverio.model.book.BookResp

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.map

/**
 * provide hilt/dagger DI.
 * @param bookDao inject by hilt.
 * @param chapterDao inject by hilt.
 */
@Singleton
class LocalBookRepository @Inject constructor(
    private val bookDao: BookDao,
    private val chapterDao: BookChapterDao
) {
    /**
     * Created with no replay and no buffer: emitting with no collector drops the id, and with
     * collectors emit suspends until each one has taken it.
     */
    private val _addBookshelfEvents = MutableSharedFlow<String>() // bookId
    val addBookshelfEvents: SharedFlow<String> = _addBookshelfEvents

    /**
     * Publishes only; persisting the shelf change is left to whoever collects addBookshelfEvents.
     */
    suspend fun addBookShelf(bookId: String) {
        _addBookshelfEvents.emit(bookId)
    }

    private val _removeBookshelfEvents = MutableSharedFlow<String>() // bookId
    val removeBookshelfEvents: SharedFlow<String> = _removeBookshelfEvents

    suspend fun removeBookshelf(bookId: String) {
        _removeBookshelfEvents.emit(bookId)
    }

    suspend fun saveBook(bookResp: BookResp) {
        val entity = bookResp.toBookEntity()
        bookDao.insertBook(entity)
    }

    suspend fun saveBookChapter(bookChaptersResp: BookChaptersResp) {
        val entity = bookChaptersResp.toChapterEntity()
        chapterDao.insertChapter(entity)
    }

    /**
     * Returns the entity itself rather than a BookResp; null when the DAO finds no row.
     */
    suspend fun getBook(bookId: String): BookEntity? {
        return bookDao.getBookById(bookId)
    }

    /** 本地缓存的章节，未缓存时为 null */
    suspend fun getBookChapter(chapterId: String): BookChaptersResp? =
        chapterDao.getChapterById(chapterId)?.toChaptersResp()

    suspend fun updateReadingProgress(bookId: String, progress: Float) {
        bookDao.updateReadingProgress(bookId, progress)
    }

    suspend fun updateCurrentChapter(bookId: String, chapterId: String) {
        bookDao.updateCurrentChapter(bookId, chapterId)
    }

    /**
     * Each list the DAO flow emits is converted element by element, so the result updates whenever
     * the DAO's flow does.
     */
    fun getChaptersForBook(bookId: String): Flow<List<BookChaptersResp>> {
        return chapterDao.getChaptersForBook(bookId)
            .map { list -> list.map { it.toChaptersResp() } }
    }

    suspend fun deleteAllBooks() {
        bookDao.deleteAllBooks()
    }

    /**
     * Null strings become empty, a missing bookType falls back to "SHORT", and the two positional
     * values 0.0f and an empty string fill the constructor slots between bookType and
     * shortContent.
     */
    fun BookResp.toBookEntity(): BookEntity {
        return BookEntity(
            bookId = bookId.orEmpty(),
            title = title.orEmpty(),
            description = description.orEmpty(),
            bookType = bookType ?: "SHORT",
            0.0f,
            "",
            shortContent = shortContentString
        )
    }

    /**
     * A null chapterNumber becomes 0, and the server's updatedAt is stored as updateTime.
     */
    fun BookChaptersResp.toChapterEntity(): BookChapterEntity {
        return BookChapterEntity(
            chapterId = id.orEmpty(),
            bookId = bookId.orEmpty(),
            title = title.orEmpty(),
            chapterNumber = chapterNumber?:0,
            content = longChapterContentString,
            updateTime = updatedAt.orEmpty()
        )
    }

    /**
     * The positional values set in toBookEntity are not copied into the BookResp.
     */
    fun BookEntity.toBookResp(): BookResp {
        return BookResp(
            bookId = bookId,
            title = title,
            description = description,
            bookType = bookType,
            shortContentString = shortContent
        )
    }

    /**
     * updateTime has no counterpart here, so a chapter saved and read back does not get its
     * updatedAt restored.
     */
    fun BookChapterEntity.toChaptersResp(): BookChaptersResp {
        return BookChaptersResp(
            id = chapterId,
            bookId = bookId,
            title = title,
            chapterNumber = chapterNumber,
            longChapterContentString = content
        )
    }
}
