/*
 * Persists app-wide flags and small values in the MMKV instance with ID "app", each under its own
 * key constant. Every getter reads with a fixed default, so an unset key yields false, -1, "" or
 * "[]" instead of failing. Search history is stored as a JSON string that the caller builds.
 * Played-video IDs are kept as one JSON set that is read, extended and rewritten whole on each
 * mark. Reads and writes go straight to kv, and this object keeps no copy of its own.
 */
package com.syverio.datastore

import com.dylanc.mmkv.MMKVOwner
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syverio.model.commontypes.SiteResourceConfigType

/**
 * All the keys below live in the MMKV store opened with mmapID "app".
 */
object AppStorage : MMKVOwner(mmapID = "app") {

    private const val IS_AGREE_PRIVACY = "isAgreeAppPrivacy"          //是否同意隐私协议
    private const val VIP_STATE = "vipState"                          //vip状态
    private const val ALLOW_SHOW_AD = "allow_show_ad"                 //是否允许显示广告
    /**
     * Holds a JSON array string. A missing key reads back as "[]".
     */
    private const val SEARCH_HISTORY = "searchHistory"                //搜索历史
    /**
     * For this key and the two time keys below, the getters return -1 when no value was ever
     * saved.
     */
    private const val RETAIN_TIME = "retainTime"                      //服务器的视频留存时长
    private const val LAST_SERVER_TIME = "lastServerTime"             //上次服务器时间
    /**
     * Read and written separately from LAST_SERVER_TIME. Nothing in this object saves the two
     * together.
     */
    private const val LAST_SERVER_RECORD_LOCAL_TIME =
        "lastServerRecordLocalTime"                                   //上次记录服务器时间时的本地时间
    private const val LAST_SITE_RESOURCE_ID_SPLASH =
        "lastSiteResourceIdSplash"                                   //上次站点资源ID
    private const val LAST_SITE_RESOURCE_ID_DIALOG =
        "lastSiteResourceIdDialog"                                   //上次站点资源ID
    private const val IS_SHOW_POINTS_MODULE = "is_show_points_module" // 是否显示赚积分模块
    private const val IS_ADMIN = "is_admin"                           // 是否管理员
    private const val VIP_TIP_AUDIO_URL = "vip_tip_audio_url"         //vip提示语音链接
    /**
     * One shared Gson encodes and decodes the played-video set.
     */
    private val gson = Gson()

    /**
     * 保存用户是否同意隐私协议
     * @param isAgree 是否同意
     */
    fun saveIsAgreePrivacy(isAgree: Boolean) {
        kv.encode(IS_AGREE_PRIVACY, isAgree)
    }

    /**
     * 获取用户是否同意隐私协议
     */
    fun getIsAgreePrivacy(): Boolean = kv.decodeBool(IS_AGREE_PRIVACY, false)

    /**
     * 获取用户是否VIP
     */
    fun getVipState(): Boolean = kv.decodeBool(VIP_STATE, false)

    /**
     * 保存用户VIP状态
     * @param state VIP状态
     */
    fun saveVipState(state: Boolean) = kv.encode(VIP_STATE, state)

    /**
     * 获取用户是否允许显示广告
     * @return true:允许显示广告,false:不允许显示广告（相当于会员）
     */
    fun isAllowAd(): Boolean = kv.decodeInt(ALLOW_SHOW_AD, 0) == 1

    /**
     * 设置是否允许显示广告
     * @param state 状态,0:不允许显示广告,1:允许显示广告
     */
    fun setAllowAd(state: Int) = kv.encode(ALLOW_SHOW_AD, state)

    /**
     * 获取搜索历史记录
     */
    fun getSearchHistory(): String? = kv.decodeString(SEARCH_HISTORY, "[]")

    /**
     * 保存搜索历史记录
     * @param history 搜索历史记录列表,会保存在MMKV中,可以通过Json解析器解析
     */
    fun saveSearchHistory(history: String) = kv.encode(SEARCH_HISTORY, history)

    /**
     * 获取缓存时间
     */
    fun getRetainTime(): Long = kv.decodeLong(RETAIN_TIME, -1)

    /**
     * 保存缓存时间
     * @param time 缓存时间
     */
    fun saveRetainTime(time: Long) = kv.encode(RETAIN_TIME, time)

    /**
     * 获取上次服务器时间
     */
    fun getServerTime(): Long = kv.decodeLong(LAST_SERVER_TIME, -1)

    /**
     * 保存上次服务器时间
     * @param time 服务器时间
     */
    fun saveServerTime(time: Long) = kv.encode(LAST_SERVER_TIME, time)

    /**
     * 获取上次记录服务器时间时的本地时间
     */
    fun getLocalTime(): Long = kv.decodeLong(LAST_SERVER_RECORD_LOCAL_TIME, -1)

    /**
     * 保存上次记录服务器时间时的本地时间
     * @param time 本地时间
     */
    fun saveLocalTime(time: Long) = kv.encode(LAST_SERVER_RECORD_LOCAL_TIME, time)

    /**
     * 获取上次站点资源ID
     * @param type 启动页或弹窗
     */
    fun getLastSiteResourceID(type: SiteResourceConfigType) = when (type) {
        // Any type other than Splash falls to the dialog key. The trailing elvis turns a null
        // decode into "", so Splash with nothing saved returns "".
        SiteResourceConfigType.Splash -> kv.decodeString(LAST_SITE_RESOURCE_ID_SPLASH, "")
        //Dialog
        else -> kv.decodeString(LAST_SITE_RESOURCE_ID_DIALOG, "")
    } ?: ""

    /**
     * 保存上次站点资源ID
     * @param type 启动页或弹窗
     * @param id 资源ID
     */
    fun saveLastSiteResourceID(type: SiteResourceConfigType, id: String): Boolean =
        when (type) {
            // Returns MMKV's encode result. The same Splash/else split as in the getter picks the
            // key.
            SiteResourceConfigType.Splash -> kv.encode(LAST_SITE_RESOURCE_ID_SPLASH, id)
            //Dialog
            else -> kv.encode(LAST_SITE_RESOURCE_ID_DIALOG, id)
        }

    /**
     * 是否显示 赚积分模块（默认隐藏）
     */
    fun isShowPointsModule(): Boolean =
        kv.decodeBool(IS_SHOW_POINTS_MODULE, false)

    /**
     * 设置是否显示 赚积分模块
     */
    fun setShowPointsModule(isShow: Boolean) {
        kv.encode(IS_SHOW_POINTS_MODULE, isShow)
    }

    /**
     * 是否为管理员（默认普通用户）
     */
    fun isAdmin(): Boolean =
        kv.decodeBool(IS_ADMIN, false)

    /**
     * 设置是否为管理员
     */
    fun setAdmin(isAdmin: Boolean) {
        kv.encode(IS_ADMIN, isAdmin)
    }

    /**
     * 设置vip提示语音链接
     * @param url 语音链接
     */
    fun setVipTipAudioUrl(url: String) {
        // The getter's default is "", so saving "" reads back the same as never saving.
        kv.encode(VIP_TIP_AUDIO_URL, url)
    }

    /**
     * 获取vip提示语音链接
     */
    fun getVipTipAudioUrl(): String? = kv.decodeString(VIP_TIP_AUDIO_URL, "")

    // ==================== 已观看视频追踪 ====================

    private const val KEY_PLAYED_SET = "played_video_id_set"

    /**
     * 获取已播放视频ID集合（本地持久化，永不过期）
     */
    private fun getPlayedSet(): MutableSet<String> {
        // A missing key gives "[]", which parses to an empty set.
        val json = kv.decodeString(KEY_PLAYED_SET, "[]")
        // The anonymous TypeToken keeps the String element type, so Gson builds a set of strings.
        val type = object : TypeToken<MutableSet<String>>() {}.type
        // Gson's fromJson returns null for empty input, and the elvis turns that into an empty
        // set.
        return gson.fromJson<MutableSet<String>>(json, type) ?: mutableSetOf()
    }

    /**
     * 标记视频为已播放
     */
    fun markAsPlayed(videoId: String) {
        // The whole set is reread and re-serialized on every call, so the cost grows with every ID
        // ever played. Nothing here ever removes an ID.
        val set = getPlayedSet()
        // Adding an ID that is already present leaves the set unchanged, but the set is still
        // rewritten.
        set.add(videoId)
        kv.encode(KEY_PLAYED_SET, gson.toJson(set))
    }

    /**
     * 批量查询已播放状态
     */
    fun isPlayedBatch(videoIds: List<String>): List<String> {
        // The set is decoded once per batch, not once per ID.
        val set = getPlayedSet()
        // Keeps the input order and duplicates and returns only the IDs found. For example, [a, b,
        // a] with {a} played gives [a, a].
        return videoIds.filter { it in set }
    }

}
