/*
 * Keeps one player per URL in a process-wide singleton: an access-ordered LinkedHashMap holds at
 * most six live players, and a list holds stopped players for reuse. On a cache hit
 * getOrCreatePlayer returns the cached player. On a miss it takes a pooled player or builds a new
 * one, loads the URL, prepares it paused and inserts it, and that insert may evict and release the
 * least recently used player. releasePlayer moves a player from the cache into the pool without
 * releasing it, while releaseAll releases every player in both. All methods that change state are
 * synchronized on the object.
 */
package com.syverio.businessui.video

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory

/**
 * 播放器管理器
 *
 * 核心策略：
 * 1. 有上限的 LRU 缓存：最多保留 6 个播放器实例，超出时释放最久未访问的播放器
 * 2. 释放指定播放器时只 stop，不 release
 * 3. 播放器池：对象池复用，避免反复创建销毁
 *
 * 使用方式：
 * ```
 * val player = VideoPlayerManager.getOrCreatePlayer(context, videoUrl)
 * playerView.player = player
 * ```
 */
@OptIn(UnstableApi::class)
object VideoPlayerManager {

    private const val MAX_PLAYER_COUNT = 6

    /**
     * 播放器缓存 Map（带上限的 LRU 缓存）
     */
    private val playerCache = object : LinkedHashMap<String, Player>(
        MAX_PLAYER_COUNT + 1, // 初始容量
        0.75f,
        true // accessOrder = true，按访问顺序排列，最久未访问的为 eldest，确保最近播放的被保留
    ) {
        // LinkedHashMap calls this after every put, and with accessOrder true the eldest entry is
        // the one least recently read or written. With six entries, a seventh put makes size 7 >
        // 6, so the eldest player is stopped, cleared and released, and returning true removes it.
        // An evicted player never goes to the pool.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Player>?): Boolean {
            val shouldRemove = size > MAX_PLAYER_COUNT
            if (shouldRemove && eldest != null) {
                val eldestPlayer = eldest.value
                // 被淘汰的播放器直接停止、清空媒体并释放
                eldestPlayer.stop()
                eldestPlayer.clearMediaItems()
                eldestPlayer.release()
            }
            return shouldRemove
        }
    }

    /**
     * 播放器对象池（复用已释放的播放器实例）
     */
    private val playerPool = mutableListOf<Player>()

    /**
     * 创建新的播放器实例
     *
     * 要点：
     * 1. 严格的 Buffer 策略：控制预取范围，避免过度缓冲
     * 2. MediaSourceFactory：使用 CacheDataSource 实现磁盘缓存，避免重复播放消耗流量
     */
    private fun createNewPlayer(context: Context): Player {
        val playerBuilder = ExoPlayer.Builder(context.applicationContext)
        // 提供带缓存的 MediaSourceFactory，让播放器优先读取已缓存的内容
        val cache = VideoCache.getInstance(context.applicationContext)
        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
        val cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(httpDataSourceFactory)
            .setFlags(CacheDataSource.FLAG_BLOCK_ON_CACHE)
        // FLAG_BLOCK_ON_CACHE：缓存正被占用时阻塞等待；未命中缓存时从网络读取
        // DefaultMediaSourceFactory 使用上面的 cacheDataSourceFactory 读取数据
        val mediaSourceFactory = DefaultMediaSourceFactory(context.applicationContext)
            .setDataSourceFactory(cacheDataSourceFactory)
        playerBuilder.setMediaSourceFactory(mediaSourceFactory)
        // The player pauses at the end of each media item, leaving playWhenReady false instead of
        // staying in a playing state.
        playerBuilder.setPauseAtEndOfMediaItems(true)
        // 处理耳机拔出等音频变嘈杂事件
        playerBuilder.setHandleAudioBecomingNoisy(true)

        // Playback starts once 1000 ms is buffered, or 1500 ms after a rebuffer. Loading keeps the
        // buffer between 2000 and 8000 ms, and the byte target is 15 * 1024 * 1024 = 15,728,640
        // bytes.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                2000,    // minBufferMs
                8000,    // maxBufferMs
                1000,    // bufferForPlaybackMs
                1500     // bufferForPlaybackAfterRebufferMs
            )
            .setTargetBufferBytes(15 * 1024 * 1024)
            .build()
        playerBuilder.setLoadControl(loadControl)
        return playerBuilder.build()
    }

    /**
     * 获取或创建播放器实例
     *
     * @param context 上下文
     * @param url 视频地址
     * @return 播放器实例
     */
    @Synchronized
    fun getOrCreatePlayer(context: Context, url: String): Player {
        // 1. 从缓存中查找（命中时按访问顺序重新排列）
        playerCache[url]?.let {
            // 命中缓存，直接返回
            return it
        }

        // 2. 尝试从对象池获取
        val player = if (playerPool.isNotEmpty()) {
            // Taking the last element avoids shifting the list; pooled players were already
            // stopped and cleared in releasePlayer.
            playerPool.removeAt(playerPool.size - 1)
        } else {
            createNewPlayer(context)
        }

        // 3. 重置并设置 MediaItem
        player.stop()
        player.clearMediaItems()
        val mediaItem = MediaItem.fromUri(url)
        player.setMediaItem(mediaItem)
        // prepare starts loading through the cache data source while playWhenReady is false, so
        // the video buffers but does not start.
        player.prepare()
        player.playWhenReady = false // 由外部决定是否播放

        // 4. 放入缓存（会自动触发 LRU 淘汰）
        playerCache[url] = player
        // The returned player is now the most recently used entry, so it is the last one eviction
        // would pick.
        return player
    }

    /**
     * 释放指定 URL 的播放器（回收到对象池）
     *
     * @param url 视频地址
     */
    @Synchronized
    fun releasePlayer(url: String) {
        // Removing the entry means the player no longer counts toward the cap of six. A URL that
        // is not cached does nothing.
        val player = playerCache.remove(url)
        if (player != null) {
            // 停止但不释放，方便复用资源
            player.stop()
            player.clearMediaItems()
            // 加入对象池
            playerPool.add(player)
        }
    }

    /**
     * 释放所有播放器
     */
    @Synchronized
    fun releaseAll() {
        // Cached players are stopped and cleared before release. Pooled players were already
        // stopped and cleared when they were pooled, so they only need release.
        playerCache.values.forEach { player ->
            player.stop()
            player.clearMediaItems()
            player.release()
        }
        playerPool.forEach { it.release() }
        // Both collections are emptied so a later getOrCreatePlayer builds new players instead of
        // returning released ones.
        playerCache.clear()
        playerPool.clear()
    }

    /**
     * 获取当前缓存播放器数量
     */
    fun getActiveCount(): Int {
        // Counts only the cached players; pooled players are not included.
        return playerCache.size
    }
}
