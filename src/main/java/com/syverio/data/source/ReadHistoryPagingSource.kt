/*
 * Pages the user's reading history by handing each requested page number and size straight to the
 * repository.
 */
package com.syverio.data.source

import com.syverio.data.repo.BookRepository
import com.syverio.model.book.UserReading

class ReadHistoryPagingSource(
    private val bookRepository: BookRepository
) :
    CommonPagingSource<UserReading>({ pageNum, pageSize ->
        bookRepository.getUserReading(pageNum, pageSize).getOrThrow()?.data
    })
