/*
 * Alipay configuration with a nullable app ID and integer enable flag.
 */
package com.syverio.model.common

data class AliPayConf(
    val appId: String? = null,
    val enable: Int? = null
)
