/*
 * Pages through tag classifications at the given lvl, letting CommonPagingSource drive page
 * numbers and sizes; a null lvl is passed to the repository as is.
 */
package com.syverio.data.source

import com.syverio.data.repo.BookRepository
import com.syverio.model.book.TagClassificationPageResp

internal class ClassificationPagingSource(
    private val bookRepository: BookRepository,
    private val lvl: Int?
) : CommonPagingSource<TagClassificationPageResp>(
    fetchData = { pageNo: Int, pageSize: Int ->
        val result = bookRepository.getTagClassification(
            pageNo = pageNo,
            pageSize = pageSize,
            lvl = lvl
        )
        // 如果是分页数据，直接返回data字段
        val response = result.getOrThrow()

        // 返回data字段，响应为null时返回null
        response?.data
    }
)
