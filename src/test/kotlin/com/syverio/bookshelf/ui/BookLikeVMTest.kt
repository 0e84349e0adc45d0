/*
 * Covers BookLikeVM in two cases, each with its own StubBackend that is stopped after the test.
 * The first case seeds a post like and a book like through two different endpoints and waits for
 * both to appear in uiStateFlow.data. It then selects one like in management mode, deletes it, and
 * asks the backend which likes are left. The second case shows that a guest's like yields a
 * GoToLogin effect, records no change in state and sends nothing to the backend.
 */
package com.syverio.bookshelf.ui

import com.syverio.book_store.Effects
import com.syverio.book_store.StubBackend
import com.syverio.book_store.waitUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bookshelf's liked tab: what the guest liked, selecting one in management mode and deleting it. */
@RunWith(RobolectricTestRunner::class)
class BookLikeVMTest {
    private val backend = StubBackend()

    @After
    fun down() = backend.stop()

    @Test
    fun likedItemsLoadAndASelectedOneIsUnliked() {
        // The two likes use different endpoints: the post is liked with likeType POST and the book
        // with the numeric likeType 1. Both come back in one list with a numeric itemID.
        backend.call("novel-customer/userLike/like", """{"itemId":"2001","likeType":"POST"}""")
        backend.call("novel-customer/book/userLike", """{"bookId":"1002","likeType":1}""")

        val vm = BookLikeVM(backend.postRepository, backend.localProfile, backend.bookRepository, backend.storage)
        val effects = Effects(vm.uiEffectFlow)
        waitUntil(what = "liked") { vm.uiStateFlow.value.data.size == 2 }
        val liked = vm.uiStateFlow.value.data
        // Newest like first.
        assertEquals(listOf(1002L, 2001L), liked.map { it.itemID })

        val scope = CoroutineScope(Dispatchers.IO)
        vm.sendUiIntent(scope) { BookLikeContract.UiIntent.OnChangeManagementMode(true) }
        // liked[1] is post 2001, the older like. With one of two items selected, isSelectedAll
        // stays false.
        vm.sendUiIntent(scope) { BookLikeContract.UiIntent.OnItemSelected(liked.toSet(), liked[1]) }
        waitUntil(what = "selection") { vm.uiStateFlow.value.selectedItems == setOf(liked[1]) }
        assertEquals(false, vm.uiStateFlow.value.isSelectedAll)

        vm.sendUiIntent(scope) { BookLikeContract.UiIntent.DeleteBooks }
        // After the OnDeleteLike effect the selection is empty and management mode is off; only
        // book like 1002 remains on the backend.
        waitUntil(what = "deleted") { effects.seen.contains(BookLikeContract.UiEffect.OnDeleteLike) }
        val state = vm.uiStateFlow.value
        assertTrue(state.selectedItems.isEmpty())
        assertEquals(false, state.isManagementMode)
        val left = backend.call("novel-customer/userLike/page?current=1&size=10").asJsonObject["data"].asJsonObject["records"].asJsonArray
        assertEquals(listOf("1002"), left.map { it.asJsonObject["itemId"].asString })
        effects.close()
    }

    @Test
    fun aGuestsLikeAsksForLoginAndSendsNothing() {
        val vm = BookLikeVM(backend.postRepository, backend.localProfile, backend.bookRepository, backend.storage)
        val effects = Effects(vm.uiEffectFlow)
        // The like is sent only after the first page has loaded and isFirstLoad is cleared, so the
        // initial load has finished before the intent is handled.
        waitUntil(what = "first page") { vm.uiStateFlow.value.pageLoadState == com.syverio.model.commontypes.PageLoadState.Success && !vm.uiStateFlow.value.isFirstLoad }
        vm.sendUiIntent(CoroutineScope(Dispatchers.IO)) {
            BookLikeContract.UiIntent.LikeItem("2001", com.syverio.model.commontypes.PostType.POST)
        }
        waitUntil(what = "login effect") { effects.seen.contains(BookLikeContract.UiEffect.GoToLogin) }
        // No pending like change is kept in state and the backend's like page stays empty, which
        // shows the guest's like went nowhere.
        assertTrue(vm.uiStateFlow.value.likeItemChangeList.isEmpty())
        val likes = backend.call("novel-customer/userLike/page?current=1&size=10").asJsonObject["data"].asJsonObject["records"].asJsonArray
        assertEquals(0, likes.size())
        effects.close()
    }
}
