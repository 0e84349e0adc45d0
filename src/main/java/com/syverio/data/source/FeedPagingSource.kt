/*
 * Loads the book feed page by page for Jetpack Paging: load picks a 1-based page number, fetchData
 * sends it with the requested size to BookRepository.getFeed, and the returned items become a
 * Page.
 */
package com.syverio.data.source

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.syverio.data.repo.BookRepository
import com.syverio.model.book.BookResp
import com.syverio.model.request.FeedReq
import com.syverio.network.apiresult.ApiListData

/**
 * Feed流分页数据源
 */
internal class FeedPagingSource(
    private val bookRepository: BookRepository
) : PagingSource<Int, BookResp>() {
    /**
     * The anchor page's number comes from its neighbour keys, so prevKey 4 gives 5, and no anchor
     * gives null, which restarts at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, BookResp>): Int? {
        // 我们需要获取最近接近锚点的页面，并返回下一页或上一页的键
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, BookResp> {
        return try {
            // 根据是否为首次加载来获取页码（页码从1开始，key为null表示首次加载）
            val pageNo = params.key ?: DEFAULT_OFFSET
            // The size is read on every load, so an initial load larger than later ones requests
            // more items for page 1 than for the pages after it.
            val pageSize = params.loadSize

            // 调用fetchData获取分页数据
            val pageData = fetchData(pageNo, pageSize)

            // 处理返回的数据结构，ApiListData的字段为items
            val data = pageData?.items ?: emptyList()
            // 处理加载页码
            val prevPage = if (pageNo == DEFAULT_OFFSET) null else pageNo - DEFAULT_OFFSET

            // 如果返回了数据，尝试加载下一页
            val nextPage = if (data.isNotEmpty()) pageNo + DEFAULT_OFFSET else null

            // The feed ends only when a page comes back empty, so reaching the end takes one
            // request that returns no items, and a short but non-empty page still asks for the
            // next one.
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

    /**
     * 实际的数据获取方法
     */
    private suspend fun fetchData(pageNo: Int, pageSize: Int): ApiListData<BookResp>? {
        // Page 2 with loadSize 20 becomes FeedReq(requireNum = 20, current = 2).
        val req = FeedReq(
            requireNum = pageSize,
            current = pageNo
        )

        val result = bookRepository.getFeed(feedReq = req)
        // 如果是分页数据，直接返回data字段
        val response = result.getOrThrow()

        // 返回data字段，响应为null时返回null
        return response?.data
    }

    companion object {
        /**
         * 缺省初始值，页码从1开始计算
         */
        const val DEFAULT_OFFSET = 1
    }
}
