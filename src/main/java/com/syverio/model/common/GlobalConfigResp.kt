/*
 * Holds global settings as nullable fields; only openPoints defaults to false rather than null
 * when left out.
 */
package com.syverio.model.common

data class GlobalConfigResp(
    val thirdAdConfList: List<ThirdAdConfResp>? = null,
    val payConf: SitePayConfResp? = null,
    val systemCurrentTime: Long? = null,
    val openPoints: Boolean?= false,
    val vipAudioUrl: String? = null
)
