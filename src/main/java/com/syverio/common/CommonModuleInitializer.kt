/*
 * Startup initializer that sets up logging, toasts, the ThreeTen date-time library and
 * AppBuildConfig, in that order, and depends on no other initializers. Logger.setup runs first,
 * before any later step can log. Build settings are read by reflection from the host app's
 * generated BuildConfig class, which is found by package name, and the channel comes from
 * ChannelReaderUtil.
 */
package com.syverio.common

import android.app.Application
import android.content.Context

import androidx.startup.Initializer

import com.blankj.utilcode.util.AppUtils
import com.syverio.common.util.Logger
import com.hjq.toast.Toaster
import com.jakewharton.threetenabp.AndroidThreeTen
import com.tencent.vasdolly.helper.ChannelReaderUtil

class CommonModuleInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        initTimber()
        initToaster(context)
        AndroidThreeTen.init(context)
        initAppBuildConfig(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // List other initializers or leave empty
        return emptyList()
    }

    private fun initTimber() {
        Logger.setup(AppUtils.isAppDebug())
    }

    private fun initToaster(context: Context) {
        // Skips setup when Toaster is already initialized, so a second run of create leaves the
        // existing style in place.
        if (!Toaster.isInit()) {
            Toaster.init(
                context.applicationContext as Application,
                AppToastStyle()
            )
        }
    }

    private fun initAppBuildConfig(context: Context) {
        try {
            // If the class or any field is missing, or a value is null or of another type, the
            // exception is caught below and AppBuildConfig keeps its defaults.
            val cls = Class.forName("${context.packageName}.BuildConfig")
            val baseUrlField = cls.getField("BASE_URL")
            // get(null) reads a static field, so no instance of the class is needed.
            val baseUrl = baseUrlField.get(null) as String

            val channelField = cls.getField("CHANNEL")
            val channel = channelField.get(null) as String
            val debugField = cls.getField("DEBUG")
            val debug = debugField.get(null) as Boolean
            val wxAppId = cls.getField("WX_APP_ID").get(null) as String
            val wxAppSecret = cls.getField("WX_APP_SECRET").get(null) as String
            val umengShareAppKey = cls.getField("UMENG_SHARE_APP_KEY").get(null) as String

            val aliAuthKey = cls.getField("ALI_AUTH_KEY").get(null) as String

            val vasDollyChannel = ChannelReaderUtil.getChannel(context)
            val welfareUrl = cls.getField("WELFARE_URL").get(null) as String
            val shareUrl = cls.getField("BASE_URL_SHARE").get(null) as String

            // Init is called only after every read succeeds, so a failure leaves all defaults
            // rather than a partial set. A null channel counts as none, so init gives ST_DEFAULT.
            AppBuildConfig.init(
                baseUrl,
                channel,
                debug,
                vasDollyChannel ?: "",
                wxAppId,
                wxAppSecret,
                umengShareAppKey,
                aliAuthKey,
                welfareUrl,
                shareUrl
            )
        } catch (e: Exception) {
            // Logs the error and swallows it, so app startup continues with the default settings.
            Logger.e("Failed to initialize BuildConfig", e)
        }
    }
}
