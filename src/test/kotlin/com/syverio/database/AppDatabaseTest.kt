/*
 * Opens a fresh in-memory AppDatabase before each test and closes it afterwards. Main-thread
 * queries are allowed so the DAO calls can run inside runBlocking on the test thread. One case
 * writes a book and its chapter, reads the chapter back by id and through the book's chapter flow,
 * then deletes the book. The other case uses LocalUserDataRepository on the user-data DAO to store
 * float settings.
 */
package com.syverio.database

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.syverio.data.localrepo.userdata.LocalUserDataRepository
import com.syverio.database.entity.book.BookChapterEntity
import com.syverio.database.entity.book.BookEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Round trips through the checked-in and written Room *_Impl classes on an in-memory database. */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private lateinit var db: AppDatabase

    @Before
    fun open() {
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun close() = db.close()

    @Test
    fun chapterRoundTripAndCascadeWithItsBook() = runBlocking {
        db.bookDao().insertBook(BookEntity("b1", "T", "D", "LONG", 0.5f, "c1", ""))
        val chapter = BookChapterEntity("c1", "b1", "第一章", "正文", 1, "2024-01-01")
        db.bookChapterDao().insertChapter(chapter)
        assertEquals(chapter, db.bookChapterDao().getChapterById("c1"))
        // first() takes the flow's current list and stops collecting.
        assertEquals(listOf(chapter), db.bookChapterDao().getChaptersForBook("b1").first())

        db.bookDao().deleteBookById("b1")
        // Deleting only the book also removes its chapter, so removal cascades from the book to
        // its chapters.
        assertNull(db.bookChapterDao().getChapterById("c1"))
    }

    @Test
    fun readerSettingsKeepTheirValueAndFallBackToTheDefault() = runBlocking {
        val repo = LocalUserDataRepository(db.userDataDao())
        repo.putFloat("reader/fontSize", 18f)
        assertEquals(18f, repo.getFloat("reader/fontSize", 16f))
        // A key never written and a key that has been removed both return the default passed in,
        // 16f.
        assertEquals(16f, repo.getFloat("reader/lineHeight", 16f))
        repo.remove("reader/fontSize")
        assertEquals(16f, repo.getFloat("reader/fontSize", 16f))
    }
}
