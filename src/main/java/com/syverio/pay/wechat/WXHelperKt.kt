/*
 * Extension shorthand that registers an IWXAPI through WXHelper and discards the result.
 */
@file:JvmName("WXHelperKt")

package com.syverio.pay.wechat

import com.tencent.mm.opensdk.openapi.IWXAPI

fun IWXAPI.register() {
    WXHelper.registerApp(this)
}
