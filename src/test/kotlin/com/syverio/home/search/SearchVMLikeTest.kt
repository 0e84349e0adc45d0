package com.syverio.home.search

import androidx.test.core.app.ApplicationProvider
import com.syverio.home.search.SearchContract.UiIntent
import com.syverio.model.commontypes.PostType
import com.syverio.network.apiresult.ApiResult
import com.syverio.stubserver.StubServer
import com.syverio.testing.StubServerTestApp
import com.syverio.testing.awaitUntil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Likes from the search results: the server's like state follows, and the changed ids toggle in the state. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerTestApp::class)
class SearchVMLikeTest {
    private val app = ApplicationProvider.getApplicationContext<StubServerTestApp>()

    @After fun tearDown() = StubServer.stop()

    private fun bookIsLike() = (runBlocking { app.book.getBookDetail("1010") } as ApiResult.Success).data.data?.isLike

    @Test
    fun likingABookTwiceLikesThenUnlikesItAndALikedPostIsMarked() {
        app.signInAsGuest()
        val vm = SearchVM(app.book, app.storage, app.post)
        // The screen sends the book's like as loaded; the second tap sends the inverse of the shown state.
        runBlocking { vm.sendUiIntent { UiIntent.LikeBook("1010", false) } }
        awaitUntil { "1010" in vm.currentUiState.likeBookChangeList }
        assertEquals(1, bookIsLike())
        runBlocking { vm.sendUiIntent { UiIntent.LikeBook("1010", false) } }
        awaitUntil { vm.currentUiState.likeBookChangeList.isEmpty() }
        assertEquals(0, bookIsLike())

        runBlocking { vm.sendUiIntent { UiIntent.LikeItem("2001", PostType.POST) } }
        awaitUntil { "2001" in vm.currentUiState.likeItemChangeList }
        assertEquals(1, (runBlocking { app.post.getPostDetail("2001") } as ApiResult.Success).data.data?.isLike)
    }
}
