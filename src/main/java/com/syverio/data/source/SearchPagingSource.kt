/*
 * Pages book search results by passing each requested page number and size, with the fixed query
 * and configured site id, to repository search.
 */
package com.syverio.data.source

import com.syverio.common.AppBuildConfig
import com.syverio.data.repo.BookRepository
import com.syverio.model.book.BookResp
import com.syverio.model.request.SearchBookPagingReq

/**
 * A failed search is rethrown through getOrThrow.
 */
class SearchPagingSource(
    private val bookRepository: BookRepository,
    private val query: String
) : CommonPagingSource<BookResp>(fetchData = { current, pageSize ->
    val result = bookRepository.searchBook(
        SearchBookPagingReq(
            current = current,
            pageSize = pageSize,
            searchValue = query,
            siteId = AppBuildConfig.siteId
        )
    )
    result.getOrThrow()?.data
})
