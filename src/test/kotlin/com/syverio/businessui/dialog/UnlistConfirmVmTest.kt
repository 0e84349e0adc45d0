/*
 * Builds UnlistConfirmVm on three repositories over RepoTestApp's fake API and records every
 * effect it emits into a list. The collector runs on an Unconfined scope that is started in init
 * and cancelled after each test. Each case sends an UnlistConfirm intent, then polls the fake
 * API's per-path request counter and the effect list until both show the outcome.
 */
package com.syverio.businessui.dialog

import androidx.test.core.app.ApplicationProvider
import com.syverio.auth.testing.RepoTestApp
import com.syverio.testing.awaitUntil
import com.syverio.data.repo.BookRepository
import com.syverio.data.repo.PostRepository
import com.syverio.data.repo.VideoRepository
import com.syverio.model.request.ItemType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Collections

/** Unlisting goes to the endpoint of the item's type; success removes the item, a failed book only closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = RepoTestApp::class)
class UnlistConfirmVmTest {

    private val app = ApplicationProvider.getApplicationContext<RepoTestApp>()
    private val vm = UnlistConfirmVm(
        BookRepository(app.api.create()),
        PostRepository(app.api.create()),
        VideoRepository(app.api.create()),
        app.storage,
    )
    /**
     * The list is synchronized because the collector's coroutine adds effects while the test
     * thread reads the size.
     */
    private val effects = Collections.synchronizedList(mutableListOf<UnlistConfirmContract.UiEffect>())
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    init {
        vm.uiEffectFlow.onEach { effects += it }.launchIn(scope)
    }

    @After
    fun tearDown() = scope.cancel()

    /**
     * Every call unlists the same id, i1, as active; only the item type varies between calls.
     */
    private fun unlist(type: ItemType) = runBlocking {
        vm.sendUiIntent { UnlistConfirmContract.UiIntent.UnlistConfirm(id = "i1", itemType = type, isActive = true) }
    }

    @Test
    fun eachItemTypeGoesToItsEndpointAndRemovesTheItem() {
        val routes = listOf(
            ItemType.BOOK to "/book/book/updateStatus",
            ItemType.COLLECTION_IMAGE to "/videoCollections/updateStatus",
            ItemType.COLLECTION_VIDEO to "/videoCollections/updateStatus",
            ItemType.SINGLE_VIDEO to "/videoCollectionsInfo/updateStatus",
            ItemType.POST to "/items/updateStatus",
        )
        // The path's count is read before each call, so each step needs exactly one new request on
        // that path. The two collection types share one path, and its count still grows by one per
        // call. Waiting for i + 1 effects checks that each call emitted exactly one.
        routes.forEachIndexed { i, (type, path) ->
            val before = app.api.count(path)
            unlist(type)
            awaitUntil { app.api.count(path) == before + 1 && effects.size == i + 1 }
        }
        assertEquals(List(routes.size) { UnlistConfirmContract.UiEffect.OnRemoved }, effects.toList())
    }

    @Test
    fun failedBookUnlistOnlyDismisses() {
        // The book path answers with a business failure code, so the view model emits only
        // OnDismiss and never OnRemoved.
        app.api.answer("/book/book/updateStatus", """{"code":-1,"message":"无权限","data":null}""")
        unlist(ItemType.BOOK)
        awaitUntil { effects.isNotEmpty() }
        assertEquals(listOf(UnlistConfirmContract.UiEffect.OnDismiss), effects.toList())
    }
}
