/*
 * Carries WeChat Pay settings, with every field nullable and defaulting to null.
 */
package com.syverio.model.common

data class WechatPayConf(
    val appId: String? = null,
    val enable: Int? = null,
    val token: String? = null,
    val encodingAESKey: String? = null
)
