/*
 * Adapts any endpoint that returns ApiPagingListData to Jetpack Paging: load asks the fetchData
 * lambda for a 1-based page and turns its records and hasMore flag into a Page, while
 * getRefreshKey picks the page to reload around the user's position.
 */
package com.syverio.data.source

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.syverio.network.apiresult.ApiPagingListData

open class CommonPagingSource<T : Any>(
    private val fetchData: suspend (pageNo: Int, pageSize: Int) -> ApiPagingListData<T>?
) : PagingSource<Int, T>() {

    // Size used for every page of this source, taken from its first load.
    private var fixedPageSize = 0

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        return try {
            // 根据是否为首次加载来获取页码（页码从1开始，key为null表示首次加载）
            val pageNo = params.key ?: DEFAULT_OFFSET
            // The first load's size is kept for every later page; Paging's initial load can be
            // larger than later ones (for example 60 against 20), and then every page asks for 60.
            val pageSize = if (fixedPageSize > 0) fixedPageSize else params.loadSize.also { fixedPageSize = it }

            // 调用传入的fetchData函数获取分页数据
            val pageData = fetchData(pageNo, pageSize)

            // 处理返回的数据结构，ApiPagingListData的字段为records
            val data = pageData?.records ?: emptyList()
            // 处理加载页码
            val prevPage = if (pageNo == DEFAULT_OFFSET) null else pageNo - DEFAULT_OFFSET

            // 根据hasMore决定是否还有下一页
            val nextPage = if (pageData?.hasMore() == true) pageNo + DEFAULT_OFFSET else null

            LoadResult.Page(
                data = data,
                prevKey = prevPage,
                nextKey = nextPage
            )
        } catch (e: Exception) {
            // 返回错误结果
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, T>): Int? {
        // Returns the anchor page's own number: a page with prevKey 2 is page 3, and a first page
        // with prevKey null and nextKey 2 is page 1; with no anchor it returns null, so paging
        // restarts at page 1.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    companion object {
        /**
         * 缺省初始值，页码从1开始计算
         */
        const val DEFAULT_OFFSET = 1
    }
}
