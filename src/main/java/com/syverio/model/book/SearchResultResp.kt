/*
 * Carries a search reply: an optional page of books and optional password-query fields, all
 * nullable.
 */
package com.syverio.model.book

import com.syverio.model.common.PageResp

data class SearchResultResp(
    val recBookResp: PageResp<BookResp>? = null,
    val passwordQueryFlag: Boolean? = null,
    val promoterUserId: String? = null,
    val passwordCode: String? = null,
)
