/*
 * Bundles the optional Alipay, WeChat Pay and ad configurations, each defaulting to null.
 */
package com.syverio.model.common

data class ChannelConfParams (
    val aliPayConf: AliPayConf? = null,
    val wechatPayConf: WechatPayConf? = null,
    val adConf: AdConf? = null
)
