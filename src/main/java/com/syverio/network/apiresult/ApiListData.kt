package com.syverio.network.apiresult

/**
 * 列表数据（非分页）
 */
data class ApiListData<T>(
    val siteId: Int? = null,
    val items: List<T>? = null,
    val total: Long? = null
)
