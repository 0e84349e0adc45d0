/*
 * Pages publish columns from the repository, passing the fixed value 3 alongside each requested
 * page number and size.
 */
package com.syverio.data.source

import com.syverio.data.repo.BookRepository
import com.syverio.model.book.PublishColumnResp

class PublishColumnPagingSource(
    private val bookRepository: BookRepository
) :
    CommonPagingSource<PublishColumnResp>({ pageNum, pageSize ->
        bookRepository.getPublishColumn(pageNum, pageSize, 3).getOrThrow()?.data
    })
