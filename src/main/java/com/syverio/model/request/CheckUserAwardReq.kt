package com.syverio.model.request

import com.syverio.common.AppBuildConfig

/**
 * @desc: 查询是否可领取成功
 */
data class CheckUserAwardReq(
    val strategy: Int = 1,
    val siteId: Int = AppBuildConfig.siteId
)
