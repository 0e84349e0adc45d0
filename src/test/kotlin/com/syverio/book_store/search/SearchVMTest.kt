/*
 * Runs SearchVM on StubBackend's book repository and storage, sending intents on an IO scope and
 * waiting on uiStateFlow with waitUntil. Typing and searching are separate intents, and the query
 * must show in state before OnSearch is sent. Results are checked in state, and history both in
 * state and in storage. The password-code path is checked through the one-off effect collected by
 * Effects, which is created before any intent is sent.
 */
package com.syverio.book_store.search

import com.syverio.book_store.Effects
import com.syverio.book_store.StubBackend
import com.syverio.book_store.waitUntil
import com.syverio.model.commontypes.PageLoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Book search: results and history for a typed query, and a password code opening its book. */
@RunWith(RobolectricTestRunner::class)
class SearchVMTest {
    private val backend = StubBackend()

    @After
    fun down() = backend.stop()

    @Test
    fun searchListsMatchesAndKeepsHistoryAndACodeOpensItsBook() {
        val vm = SearchVM(backend.bookRepository, backend.storage)
        val effects = Effects(vm.uiEffectFlow)
        val scope = CoroutineScope(Dispatchers.IO)
        vm.sendUiIntent(scope) { SearchContract.UiIntent.OnValueChange("Lighthouse") }
        waitUntil(what = "query") { vm.uiStateFlow.value.query == "Lighthouse" }
        vm.sendUiIntent(scope) { SearchContract.UiIntent.OnSearch }
        waitUntil(what = "results") { vm.uiStateFlow.value.searchData.isNotEmpty() }
        val state = vm.uiStateFlow.value
        assertEquals("1001", state.searchData.first().bookId)
        assertEquals("Lighthouse", state.queryState)
        assertEquals(false, state.showSearchHistory)
        assertTrue("one short page ends the list", state.endReached)
        // The searched query is also saved to storage.
        assertEquals(listOf("Lighthouse"), backend.storage.getSearchHistory())

        // A password code answers with its book as an effect and goes back to the history.
        vm.sendUiIntent(scope) { SearchContract.UiIntent.OnClickHistory("MOON2025") }
        waitUntil(what = "code effect") { effects.seen.isNotEmpty() }
        // single() requires exactly one effect, and the cast requires it to be the password-code
        // kind.
        val code = effects.seen.single() as SearchContract.UiEffect.OnPasswordCodeSearch
        assertEquals("1002", code.bookResp.bookId)
        // The promoter's user id arrives alongside the book in the code's answer.
        assertEquals("10001", code.promoterUserId)
        waitUntil(what = "history again") { vm.uiStateFlow.value.showSearchHistory && vm.uiStateFlow.value.loadState == PageLoadState.Success }
        // The code goes to the front of the history, newest first.
        assertEquals(listOf("MOON2025", "Lighthouse"), vm.uiStateFlow.value.searchHistory)
        effects.close()
    }

    @Test
    fun aBlankSearchIsNotKeptInTheHistory() {
        val vm = SearchVM(backend.bookRepository, backend.storage)
        val scope = CoroutineScope(Dispatchers.IO)
        // OnSearch with nothing typed still hides the history, which shows that the blank search
        // has run.
        vm.sendUiIntent(scope) { SearchContract.UiIntent.OnSearch }
        waitUntil(what = "blank search") { !vm.uiStateFlow.value.showSearchHistory }
        vm.sendUiIntent(scope) { SearchContract.UiIntent.OnValueChange("Lighthouse") }
        waitUntil(what = "query") { vm.uiStateFlow.value.query == "Lighthouse" }
        vm.sendUiIntent(scope) { SearchContract.UiIntent.OnSearch }
        waitUntil(what = "results") { vm.uiStateFlow.value.searchData.isNotEmpty() }
        // Intents are handled one at a time, so the blank search was done before the typing.
        assertEquals(listOf("Lighthouse"), backend.storage.getSearchHistory())
        // The in-memory history matches storage and has no blank entry.
        assertEquals(listOf("Lighthouse"), vm.uiStateFlow.value.searchHistory)
    }
}
