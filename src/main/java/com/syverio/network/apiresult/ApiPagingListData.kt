/*
 * Holds one page of a paged list response.
 */
package com.syverio.network.apiresult

/**
 * 列表数据（分页）
 */
data class ApiPagingListData<T>(
    val current: Int? = null,
    val records: List<T>? = null,
    val size: Long? = null,
    val pages: Int? = null,
    val total: Long? = null
) {
    fun hasMore(): Boolean {
        // Null current or pages counts as 0, so current 3 with pages 3 gives false.
        return (current ?: 0) < (pages ?: 0)
    }
}
