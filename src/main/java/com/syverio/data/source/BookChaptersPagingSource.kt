/*
 * Pages through one book's chapters by plugging a fetch lambda into CommonPagingSource, which
 * supplies the page number and size and builds the Paging results.
 */
package com.syverio.data.source

import com.syverio.data.repo.BookRepository
import com.syverio.model.book.BookChaptersResp
import com.syverio.model.request.BookChaptersPagingReq

/**
 * Anything getOrThrow throws is caught by CommonPagingSource.load and reported as
 * LoadResult.Error.
 */
internal class BookChaptersPagingSource(
    private val bookRepository: BookRepository,
    private val bookId: String
) : CommonPagingSource<BookChaptersResp>(
    fetchData = { pageNo: Int, pageSize: Int ->
        val result = bookRepository.getBookChapters(
            BookChaptersPagingReq(
                current = pageNo,
                size = pageSize,
                bookId = bookId
            )
        )
        // 如果是分页数据，直接返回data字段
        val response = result.getOrThrow()
        // 返回data字段，响应为null时返回null
        response?.data
    }
)
