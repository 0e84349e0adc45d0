/*
 * Builds IWXAPI instances bound to the app id from AppBuildConfig. When no context is given, it
 * falls back to the application context from Utils.getApp().
 */
package com.syverio.pay.wechat

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WXHelper {

    fun createWXAPI(context: Context? = null): IWXAPI {
        return WXAPIFactory.createWXAPI(
            context ?: Utils.getApp(),
            com.syverio.common.AppBuildConfig.wXAppId,
            false
        )
    }

    /**
     * Registers with the same app id createWXAPI uses and returns the SDK's result.
     */
    fun registerApp(api: IWXAPI): Boolean {
        return api.registerApp(com.syverio.common.AppBuildConfig.wXAppId)
    }
}
