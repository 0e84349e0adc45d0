/*
 * Pages the books of one publish column by building a request from each page number, page size and
 * the fixed column code.
 */
package com.syverio.data.source

import com.syverio.data.repo.BookRepository
import com.syverio.model.book.BookResp
import com.syverio.model.request.PublishColumnDetailPagingReq

class PublishColumnDetailPagingSource(
    private val bookRepository: BookRepository,
    private val columnCode: Long
) :
    CommonPagingSource<BookResp>({ pageNum, pageSize ->
        val req = PublishColumnDetailPagingReq(pageNum, pageSize, columnCode)
        /**
         * A null response, data or book list yields null rather than an empty list.
         */
        bookRepository.getPublishColumnDetail(req).getOrThrow()?.data?.bookRespList
    })
