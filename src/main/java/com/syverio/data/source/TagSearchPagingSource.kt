/*
 * Pages book search results for a set of tag codes and one audience type, adding the build's site
 * id to every page request.
 */
package com.syverio.data.source

import com.syverio.common.AppBuildConfig
import com.syverio.data.repo.BookRepository
import com.syverio.model.book.BookResp
import com.syverio.model.request.TagSearchReq

class TagSearchPagingSource(
    private val bookRepository: BookRepository,
    private val tagCode: List<String>,
    private val bookAudienceType: String
) :
    CommonPagingSource<BookResp>({ pageNum, pageSize ->
        val siteId = AppBuildConfig.siteId
        val req =
            TagSearchReq(pageNum, pageSize, bookAudienceType, tagCode, siteId)
        bookRepository.getTagSearch(req).getOrThrow()?.data
    })
