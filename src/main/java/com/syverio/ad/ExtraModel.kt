package com.syverio.ad

/**
 * 激励视频透传给广告平台的扩展信息，序列化为 JSON 后随请求下发，
 * 服务端奖励回调据此识别用户
 */
data class ExtraModel(
    val userId: String
)
