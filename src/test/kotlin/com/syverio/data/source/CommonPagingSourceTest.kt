/*
 * Calls CommonPagingSource.load directly with hand-built LoadParams rather than through a Pager. A
 * lambda takes the page number and size and either returns an ApiPagingListData for that page,
 * returns null, or throws.
 */
package com.syverio.data.source

import androidx.paging.PagingSource
import com.syverio.network.apiresult.ApiPagingListData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** When a paging source asks for one more page and when it stops. */
class CommonPagingSourceTest {

    /**
     * A refresh has a null key; the first test's results show it starts at page 1.
     */
    private fun refresh() = PagingSource.LoadParams.Refresh<Int>(null, 10, false)
    private fun append(key: Int) = PagingSource.LoadParams.Append(key, 10, false)

    @Test
    fun nextKeyWhileCurrentIsBelowPagesThenStops() = runBlocking {
        val source = CommonPagingSource { pageNo, _ ->
            ApiPagingListData(current = pageNo, pages = 2, records = listOf("p$pageNo"))
        }
        val first = source.load(refresh()) as PagingSource.LoadResult.Page
        assertEquals(listOf("p1"), first.data)
        assertNull(first.prevKey)
        // current 1 of 2 pages gives nextKey 2, and prevKey is null on the first page.
        assertEquals(2, first.nextKey)
        // On page 2 of 2, current equals pages, so nextKey is null and the list ends; prevKey is
        // current − 1, which is 1.
        val last = source.load(append(2)) as PagingSource.LoadResult.Page
        assertEquals(1, last.prevKey)
        assertNull(last.nextKey)
    }

    @Test
    fun aLaterPageIsAskedWithTheFirstLoadsSize() = runBlocking {
        // Paging's default first load is three pages (30 here), later loads one page (10).
        val asked = mutableListOf<Pair<Int, Int>>()
        val source = CommonPagingSource { pageNo, pageSize ->
            asked += pageNo to pageSize
            ApiPagingListData(current = pageNo, pages = 3, records = listOf("p$pageNo"))
        }
        source.load(PagingSource.LoadParams.Refresh<Int>(null, 30, false))
        source.load(append(2))
        // Both pages were asked for with size 30, the refresh's load size, even though the append
        // asked for 10.
        assertEquals(listOf(1 to 30, 2 to 30), asked)
    }

    @Test
    fun emptyAnswerEndsTheListAndAFailureIsAnError() = runBlocking {
        // A null answer becomes a page with no data and no next key. A thrown exception becomes
        // LoadResult.Error instead of escaping load.
        val empty = CommonPagingSource<String> { _, _ -> null }.load(refresh()) as PagingSource.LoadResult.Page
        assertTrue(empty.data.isEmpty())
        assertNull(empty.nextKey)
        val failed = CommonPagingSource<String> { _, _ -> error("offline") }.load(refresh())
        assertTrue(failed is PagingSource.LoadResult.Error)
    }
}
