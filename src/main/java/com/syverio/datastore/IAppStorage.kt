package com.syverio.datastore

import com.syverio.model.commontypes.SiteResourceConfigType

/**
 * 业务数据持久化类
 */
interface IAppStorage {

    /**
     * 用户是否同意隐私协议
     */
    fun saveAgreePrivacy()

    /**
     * 获取用户是否同意隐私协议
     */
    fun getIsAgreePrivacy(): Boolean

    /**
     * 获取用户是否VIP
     */
    fun getVipState(): Boolean

    /**
     * 保存用户VIP状态
     */
    fun saveVipState(state: Boolean)

    /**
     * 获取用户是否允许显示广告
     * @return true:允许显示广告,false:不允许显示广告（相当于会员）
     */
    fun isAllowAd(): Boolean

    /**
     * 设置是否允许显示广告
     * @param state 状态,0:不允许显示广告,1:允许显示广告
     */
    fun setAllowAd(state: Int)

    /**
     * 保存搜索历史记录
     */
    fun saveSearchHistory(history: List<String>)

    /**
     * 获取搜索历史记录
     */
    fun getSearchHistory(): List<String>

    /**
     * 保存缓存时间
     * @param time 缓存时间
     */
    fun saveRetainTime(time: Long)

    /**
     * 获取缓存时间
     */
    fun getRetainTime(): Long

    /**
     * 保存上次服务器时间
     * @param time 服务器时间
     */
    fun saveServerTime(time: Long)

    /**
     * 获取上次服务器时间
     */
    fun getServerTime(): Long

    /**
     * 保存上次记录服务器时间时的本地时间
     * @param time 本地时间
     */
    fun saveLocalTime(time: Long)

    /**
     * 获取上次记录服务器时间时的本地时间
     */
    fun getLocalTime(): Long

    /**
     * 获取上次站点资源ID
     * @param type 启动页或弹窗
     */
    fun getLastSiteResourceID(type: SiteResourceConfigType): String

    /**
     * 保存上次站点资源ID
     * @param type 启动页或弹窗
     * @param id 资源ID
     */
    fun saveLastSiteResourceID(type: SiteResourceConfigType, id: String)

    /**
     * 是否显示 赚积分模块（默认隐藏）
     */
    fun isShowPointsModule(): Boolean

    /**
     * 设置是否显示 赚积分模块
     */
    fun setShowPointsModule(isShow: Boolean)

    /**
     * 是否为管理员（默认普通用户）
     */
    fun isAdmin(): Boolean

    /**
     * 设置是否为管理员
     */
    fun setAdmin(isAdmin: Boolean)

    /**
     * 设置vip提示语音链接
     * @param url 语音链接
     */
    fun setVipTipAudioUrl(url: String)

    /**
     * 获取vip提示语音链接
     */
    fun getVipTipAudioUrl(): String

    /**
     * 标记视频为已播放
     */
    fun markAsPlayed(videoId: String)

    /**
     * 批量查询已播放状态
     */
    fun isPlayedBatch(videoIds: List<String>): List<String>
}
