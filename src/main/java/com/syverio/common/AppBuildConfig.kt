/*
 * Holds app-wide build settings in a singleton: private fields start at defaults, init overwrites
 * all of them in one call, and read-only properties expose them. The site ID is set on its own
 * through setSiteId and is compared with a sentinel to tell whether it has been supplied.
 */
package com.syverio.common

import com.syverio.common.util.Logger

object AppBuildConfig {

    /**
     * Sentinel meaning no site ID has been set; isSiteIdReach compares against it, so calling
     * setSiteId(-999) makes it report false again.
     */
    private const val DEFAULT_SITE_ID = -999

    private var mBaseUrl: String = ""
    private var mChannel: String = ""
    /**
     * Starts true, so any read before init sees debug mode.
     */
    private var mDebug: Boolean = true
    private var mVasdollyChannel: String = "default"
    private var mWXAppId: String = ""
    private var mWxAppSecret: String = ""
    private var mUmengShareAppKey: String = ""
    private var mAliAuthKey: String = ""
    private var mWelfareUrl: String = ""
    private var mBaseUrlShare: String = ""
    private var mSiteId: Int = DEFAULT_SITE_ID

    val baseUrl: String
        get() = mBaseUrl
    val channel: String
        get() = mChannel
    val debug: Boolean
        get() = mDebug
    val vasdollyChannel: String
        get() = mVasdollyChannel
    val wXAppId: String
        get() = mWXAppId
    val wxAppSecret: String
        get() = mWxAppSecret
    val umengShareAppKey: String
        get() = mUmengShareAppKey
    val aliAuthKey: String
        get() = mAliAuthKey

    fun init(
        baseUrl: String,
        channel: String,
        debug: Boolean,
        vasdollyChannel: String,
        wxAppId: String,
        wxAppSecret: String,
        umengShareAppKey: String,
        aliAuthKey: String,
        welfareUrl: String,
        baseUrlShare: String
    ) {
        this.mBaseUrl = baseUrl
        this.mChannel = channel
        this.mDebug = debug
        // An empty channel is replaced, e.g. "" becomes ST_DEFAULT, while the log below still
        // prints the raw argument.
        this.mVasdollyChannel = vasdollyChannel.ifEmpty { "ST_DEFAULT" }
        this.mWXAppId = wxAppId
        this.mAliAuthKey = aliAuthKey
        this.mWelfareUrl = welfareUrl
        this.mWxAppSecret = wxAppSecret
        this.mUmengShareAppKey = umengShareAppKey
        this.mBaseUrlShare = baseUrlShare

        // The parts are joined without separators, so the line reads like "baseUrl = xchannel =
        // y".
        Logger.e("baseUrl = $baseUrl" + "channel = $channel" + "debug = $debug" + "vasdollyChannel = $vasdollyChannel" + "welfareUrl = $welfareUrl")
    }

    fun setSiteId(siteId: Int) {
        this.mSiteId = siteId
    }

    val siteId: Int
        get() = mSiteId

    fun isSiteIdReach(): Boolean {
        return mSiteId != DEFAULT_SITE_ID
    }

    val welfareUrl: String
        get() = this.mWelfareUrl

    val baseUrlShare: String
        get() = this.mBaseUrlShare
}
