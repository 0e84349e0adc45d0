/*
 * Provides one lazily built, process-wide SimpleCache for video data in the app cache folder.
 */
package com.syverio.businessui.video

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

/**
 * 视频缓存
 */
@UnstableApi
object VideoCache {
    private var simpleCache: SimpleCache? = null

    /**
     * Synchronized so two threads cannot both build a cache, since Media3 forbids two SimpleCache
     * instances on one folder.
     */
    @Synchronized
    fun getInstance(context: Context): SimpleCache {
        if (simpleCache == null) {
            val databaseProvider = StandaloneDatabaseProvider(context.applicationContext)
            // Evicts the least recently used content once the cache passes 1024^3 bytes, which is
            // 1 GiB.
            val cacheEvictor = LeastRecentlyUsedCacheEvictor(1024L * 1024 * 1024)
            simpleCache = SimpleCache(
                File(context.cacheDir, "video_cache"),
                cacheEvictor,
                databaseProvider
            )
        }
        return simpleCache!!
    }
}
