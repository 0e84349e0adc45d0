package com.syverio.model.request

/**
 * 一键登录请求参数
 * @property token 运营商认证 SDK 返回的 token
 */
data class OneKeyLoginReq(
    val token: String
)
