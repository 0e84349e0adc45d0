package com.syverio.model.common

import com.syverio.model.book.BookResp

/**
 *
 * @title SiteResourceConfInfoResp
 * @desc 站点资源信息
 **/

data class SiteResourceConfInfoResp(
    val id: String? = null,
    val confId: String? = null,
    val sourceType: Int? = null,
    val resourceName: String? = null,
    val resourceContent: String? = null,
    val sort: Int? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val imgUrl: String? = null,
    val enable: Int? = null,
    val book: BookResp? = null,
    val ad: ThirdAdConfResp? = null,
)
