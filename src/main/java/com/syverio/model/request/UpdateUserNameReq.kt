package com.syverio.model.request

/**
 * 修改昵称请求参数
 */
data class UpdateUserNameReq(
    val name: String
)
