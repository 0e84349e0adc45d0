/*
 * Checks that the category view model groups level-2 tags under their level-1 category and
 * recovers from a failed first load. The fake server's handler reads the shared fail flag on every
 * request, so flipping it between the Failed wait and the Retry intent makes only the retried
 * request succeed. The records list an L2 tag first, so the expected group order follows first
 * appearance in the list and not the level-1 code. The record with no level-1 fields ends up in
 * neither group.
 */
package com.syverio.home.classification

import com.syverio.data.api.BookApiService
import com.syverio.data.repo.BookRepository
import com.syverio.home.FakeServer
import com.syverio.home.awaitUntil
import com.syverio.home.ok
import com.syverio.model.commontypes.PageLoadState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The category page: level-2 tags grouped under their level-1 category, and retry after a failure. */
@RunWith(RobolectricTestRunner::class)
class ClassificationVMTest {

    @Test
    fun tagsAreGroupedByTheirFirstLevelInListOrderAndRetryLoadsAfterAFailure() {
        // Read by the handler on each request; while true, the load the view model starts on its
        // own fails with code -1 and null data.
        var fail = true
        val server = FakeServer(mapOf("/tagClassification/page" to { _ ->
            if (fail) """{"code":-1,"message":"busy","data":null}"""
            else ok("""{"records":[
                {"code":"u1","name":"都市","lvl1Code":"L2","lvl1Name":"现代"},
                {"code":"x1","name":"仙侠","lvl1Code":"L1","lvl1Name":"古代"},
                {"code":"u2","name":"职场","lvl1Code":"L2","lvl1Name":"现代"},
                {"code":"n1","name":"无类"}]}""")
        }))
        val vm = ClassificationVM(BookRepository(server.service<BookApiService>()))
        awaitUntil("failed") { vm.uiStateFlow.value.loadState == PageLoadState.Failed }
        // Must be cleared before Retry is sent, or the retried request would fail again and
        // Success would never arrive.
        fail = false
        runBlocking { vm.sendUiIntent { ClassificationContract.UiIntent.Retry } }
        awaitUntil("loaded") { vm.uiStateFlow.value.loadState == PageLoadState.Success }
        val groups = vm.uiStateFlow.value.categoryGroups
        assertEquals(listOf("现代", "古代"), groups.map { it.lvl1Name })
        assertEquals(listOf("u1", "u2"), groups[0].secondCategories.map { it.code })
        assertEquals(listOf("x1"), groups[1].secondCategories.map { it.code })
    }
}
