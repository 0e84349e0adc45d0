package com.syverio.book_store.ui

import com.syverio.book_store.StubBackend
import com.syverio.book_store.ui.dialog.DialogEvent
import com.syverio.book_store.waitUntil
import com.syverio.datastore.global.GlobalConfigManager
import com.syverio.model.commontypes.PageLoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The book store home: the top nine and the site's tabs, the force-insert dialog first, the new-user
 * award once it is closed, and claiming the award.
 */
@RunWith(RobolectricTestRunner::class)
class BookStoreVMTest {
    private val backend = StubBackend()

    @After
    fun down() = backend.stop()

    @Test
    fun homeLoadsThenForceInsertThenTheNewUserAwardIsClaimed() {
        val vm = BookStoreVM(
            backend.bookRepository, backend.userRepository, backend.commonRepository,
            backend.localProfile, backend.storage, GlobalConfigManager()
        )
        waitUntil(what = "home") { vm.uiStateFlow.value.pageLoadState == PageLoadState.Success }
        assertEquals(9, vm.uiStateFlow.value.rankingData.size)
        assertEquals(5, vm.uiStateFlow.value.homeTab.size)

        // The site's dialog resource comes first; the award check waits for it to close.
        waitUntil(what = "force insert") { vm.currentDialog.value is DialogEvent.ForceInsert }
        assertEquals("3", (vm.currentDialog.value as DialogEvent.ForceInsert).data.id)

        val scope = CoroutineScope(Dispatchers.IO)
        vm.sendUiIntent(scope) { BookStoreContract.UiIntent.OnDismissDialog }
        waitUntil(what = "award dialog") { vm.currentDialog.value == DialogEvent.NewUserAward }
        assertEquals("1", vm.uiStateFlow.value.awardId)

        vm.sendUiIntent(scope) { BookStoreContract.UiIntent.OnGetUserAward }
        waitUntil(what = "award claimed") { vm.currentDialog.value is DialogEvent.NewUserAwardGot }
        assertTrue((vm.currentDialog.value as DialogEvent.NewUserAwardGot).displayContent.isNotEmpty())
        // The claimed award is saved locally and shows its label until it expires.
        waitUntil(what = "award label") { vm.uiStateFlow.value.showNewUserAward }
    }
}
