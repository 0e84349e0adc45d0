/*
 * Wraps AppStorageManager in an injectable singleton that forwards every call unchanged and holds
 * no state of its own. Each getter returns exactly what the storage manager reads, and each setter
 * writes straight through, so storage format, defaults and persistence timing all live in
 * AppStorageManager.
 */
package com.syverio.data.localrepo

import com.syverio.datastore.AppStorageManager
import com.syverio.model.commontypes.SiteResourceConfigType

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LocalStorageRepository @Inject constructor(
    private val storageManager: AppStorageManager,
) {
    fun saveAgreePrivacy() {
        storageManager.saveAgreePrivacy()
    }

    fun getIsAgreePrivacy(): Boolean {
        return storageManager.getIsAgreePrivacy()
    }

    fun getVipState(): Boolean {
        return storageManager.getVipState()
    }

    fun saveVipState(state: Boolean) {
        storageManager.saveVipState(state)
    }

    fun isAllowAd(): Boolean = storageManager.isAllowAd()

    /**
     * Takes an Int while isAllowAd returns a Boolean; turning the number into that flag happens
     * inside the storage manager.
     */
    fun setAllowAd(state: Int) {
        storageManager.setAllowAd(state)
    }

    fun saveSearchHistory(history: List<String>) {
        storageManager.saveSearchHistory(history)
    }

    fun getSearchHistory(): List<String> {
        return storageManager.getSearchHistory()
    }

    fun saveRetainTime(time: Long) {
        storageManager.saveRetainTime(time)
    }

    fun getRetainTime(): Long {
        return storageManager.getRetainTime()
    }

    /**
     * Server time and local time are stored under separate calls and are never combined here.
     */
    fun saveServerTime(time: Long) {
        storageManager.saveServerTime(time)
    }

    fun getServerTime(): Long {
        return storageManager.getServerTime()
    }

    fun saveLocalTime(time: Long) {
        storageManager.saveLocalTime(time)
    }

    fun getLocalTime(): Long {
        return storageManager.getLocalTime()
    }

    /**
     * Looks up by SiteResourceConfigType; saveLastSiteResourceID writes under the same type
     * argument.
     */
    fun getLastSiteResourceID(type: SiteResourceConfigType): String {
        return storageManager.getLastSiteResourceID(type)
    }

    fun saveLastSiteResourceID(type: SiteResourceConfigType, id: String) {
        storageManager.saveLastSiteResourceID(type, id)
    }
    fun isShowPointsModule(): Boolean {
        return storageManager.isShowPointsModule()
    }

    fun setShowPointsModule(isShow: Boolean) {
        storageManager.setShowPointsModule(isShow)
    }

    fun isAdmin():Boolean{
        return storageManager.isAdmin()
    }

    fun setAdmin(isAdmin: Boolean) {
        storageManager.setAdmin(isAdmin)
    }

    fun setVipTipAudioUrl(url: String) {
        storageManager.setVipTipAudioUrl(url)
    }

    fun getVipTipAudioUrl(): String? {
        return storageManager.getVipTipAudioUrl()
    }

    fun markAsPlayed(videoId: String) {
        storageManager.markAsPlayed(videoId)
    }

    /**
     * Passes the whole id list in one call and returns whatever list the storage manager yields;
     * markAsPlayed is its single-id writing counterpart.
     */
    fun isPlayedBatch(videoIds: List<String>): List<String> {
        return storageManager.isPlayedBatch(videoIds)
    }

}
