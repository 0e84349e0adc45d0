/*
 * Converts one BookResp with three paragraphs, one of which lacks audioData, through toMediaItems.
 * It then checks the resulting media items' ids, uri, title, artist and tag.
 */
package com.syverio.businessui.tts

import com.syverio.model.book.BookResp
import com.syverio.model.book.ParagraphsResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A book becomes one playable item per paragraph that has audio, keyed by the paragraph id. */
@RunWith(RobolectricTestRunner::class)
class BookMediaItemsTest {

    @Test
    fun paragraphsWithAudioBecomeItemsKeyedByParagraphId() {
        val book = BookResp(
            bookId = "b1",
            title = "书名",
            extend = mapOf("authorName" to "作者"),
            paragraphsResList = listOf(
                ParagraphsResp(paragraphId = "p1", audioData = ParagraphsResp.AudioData(audio_address = "http://127.0.0.1/a1.mp3")),
                ParagraphsResp(paragraphId = "p2"),
                ParagraphsResp(paragraphId = "p3", audioData = ParagraphsResp.AudioData(audio_address = "http://127.0.0.1/a3.mp3")),
            )
        )

        // p2 has no audio, so only p1 and p3 become items, and index 1 is p3.
        val items = book.toMediaItems()

        assertEquals(listOf("p1", "p3"), items.map { it.mediaId })
        assertEquals("http://127.0.0.1/a3.mp3", items[1].localConfiguration?.uri.toString())
        assertEquals("书名", items[0].mediaMetadata.title.toString())
        assertEquals("作者", items[0].mediaMetadata.artist.toString())
        // The book object itself is the tag, and the artist comes from the extend map's authorName
        // key. A book with no paragraphs gives an empty list.
        assertSame(book, items[0].localConfiguration?.tag)
        assertTrue(BookResp(bookId = "b2").toMediaItems().isEmpty())
    }
}
