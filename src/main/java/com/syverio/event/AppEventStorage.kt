package com.syverio.event

import com.tencent.mmkv.MMKV

/**
 * 埋点本地缓存（MMKV，独立的 mmapID，与 AppStorage 的 "app" 分开）
 */
class AppEventStorage {

    private val mmkv: MMKV by lazy { MMKV.mmkvWithID(MMAP_ID) }

    fun getKv(): MMKV = mmkv

    companion object {
        private const val MMAP_ID = "app_event"
    }
}
