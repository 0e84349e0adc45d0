package com.syverio.businessui.tts

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.datastore.AppStorageManager
import com.syverio.model.book.BookResp
import com.syverio.model.book.ParagraphsResp
import com.syverio.testing.awaitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** 听: the controller connects to PlaybackService and the book's paragraph audio is queued in its player. */
@RunWith(RobolectricTestRunner::class)
class NovelPlayerControllerTest {

    /** Lets the unbound PlaybackService be destroyed, so the next case can create its session again. */
    @After
    fun destroyService() {
        ShadowLooper.idleMainLooper()
    }

    private fun controller() = NovelPlayerController(
        ApplicationProvider.getApplicationContext<Application>(), LocalStorageRepository(AppStorageManager(Gson()))
    )

    /** A paragraph whose audio lies at an address nothing answers; the queue only needs its item. */
    private fun paragraph(id: String) =
        ParagraphsResp(paragraphId = id, audioData = ParagraphsResp.AudioData(audio_address = "http://127.0.0.1:1/$id.wav"))

    @Test
    fun queuedBookBecomesTheCurrentTrack() {
        val controller = controller()
        val book = BookResp(bookId = "b1", paragraphsResList = listOf(paragraph("p1")))

        controller.initPlayer()
        controller.replaceQueueAndPlay(listOf(book))

        awaitUntil { controller.currentTrack.value != null }
        assertEquals("b1", controller.currentTrack.value?.bookId)
        controller.release()
    }

    @Test
    fun listeningFromALaterBookStartsAtThatBooksFirstParagraph() {
        val controller = controller()
        val first = BookResp(bookId = "b1", paragraphsResList = listOf(paragraph("p1"), paragraph("p2")))
        val second = BookResp(bookId = "b2", paragraphsResList = listOf(paragraph("p3")))

        controller.initPlayer()
        controller.replaceQueueAndPlay(listOf(first, second), 1)

        try {
            awaitUntil { controller.currentTrack.value?.bookId == "b2" }
        } finally {
            controller.release()
        }
    }
}
