/*
 * Implements IAppStorage as an injectable singleton that forwards each call to the AppStorage
 * object, so every instance reads and writes the same MMKV data. Its own work is limited to
 * shaping types. It converts search history to and from a JSON array with the injected Gson, turns
 * a null audio URL into an empty string, and drops the Boolean result of saving a site resource
 * ID. saveAgreePrivacy takes no argument and can only set the flag to true.
 */
package com.syverio.datastore

import com.google.gson.Gson
import com.syverio.model.commontypes.SiteResourceConfigType
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppStorageManager @Inject constructor(private val gson: Gson) :
    IAppStorage {

    override fun saveAgreePrivacy() {
        AppStorage.saveIsAgreePrivacy(true)
    }

    override fun getIsAgreePrivacy(): Boolean {
        return AppStorage.getIsAgreePrivacy()
    }

    override fun getVipState(): Boolean {
        return AppStorage.getVipState()
    }

    override fun saveVipState(state: Boolean) {
        AppStorage.saveVipState(state)
    }

    override fun isAllowAd(): Boolean {
        return AppStorage.isAllowAd()
    }

    override fun setAllowAd(state: Int) {
        AppStorage.setAllowAd(state)
    }

    override fun saveSearchHistory(history: List<String>) {
        // The list becomes a JSON array string, the format that getSearchHistory parses back.
        AppStorage.saveSearchHistory(gson.toJson(history))
    }

    override fun getSearchHistory(): List<String> {
        //从MMKV中获取搜索历史
        return AppStorage.getSearchHistory()?.let {
            // The text is parsed as an array and then copied into a list. A missing key yields the
            // default "[]", which gives an empty list, and text that is not a JSON array makes
            // Gson throw.
            gson.fromJson(it, Array<String>::class.java).toList()
        } ?: emptyList()
    }

    override fun saveRetainTime(time: Long) {
        AppStorage.saveRetainTime(time)
    }

    /**
     * Returns -1 when nothing was saved.
     */
    override fun getRetainTime(): Long {
        return AppStorage.getRetainTime()
    }

    override fun saveServerTime(time: Long) {
        AppStorage.saveServerTime(time)
    }

    override fun getServerTime(): Long {
        return AppStorage.getServerTime()
    }

    override fun saveLocalTime(time: Long) {
        AppStorage.saveLocalTime(time)
    }

    override fun getLocalTime(): Long {
        return AppStorage.getLocalTime()
    }

    /**
     * Never null, because AppStorage already maps a missing value to "".
     */
    override fun getLastSiteResourceID(type: SiteResourceConfigType): String {
        return AppStorage.getLastSiteResourceID(type)
    }

    override fun saveLastSiteResourceID(type: SiteResourceConfigType, id: String) {
        // MMKV's Boolean result is discarded, because the interface method returns Unit.
        AppStorage.saveLastSiteResourceID(type, id)
    }

    override fun isShowPointsModule(): Boolean =
        AppStorage.isShowPointsModule()

    override fun setShowPointsModule(isShow: Boolean) {
        AppStorage.setShowPointsModule(isShow)
    }

    override fun isAdmin(): Boolean =
        AppStorage.isAdmin()

    override fun setAdmin(isAdmin: Boolean) {
        AppStorage.setAdmin(isAdmin)
    }

    override fun setVipTipAudioUrl(url: String) {
        AppStorage.setVipTipAudioUrl(url)
    }

    override fun getVipTipAudioUrl(): String {
        // A null from MMKV becomes "", so callers cannot tell "never set" apart from an empty URL.
        return AppStorage.getVipTipAudioUrl() ?: ""
    }

    override fun markAsPlayed(videoId: String) {
        AppStorage.markAsPlayed(videoId)
    }

    override fun isPlayedBatch(videoIds: List<String>): List<String> {
        // Returns the subset of videoIds already marked as played, in input order.
        return AppStorage.isPlayedBatch(videoIds)
    }

}
