/*
 * A ViewModel that manages ExoPlayer instances per URL for swiping between videos. An
 * access-ordered LinkedHashMap caps live players at twenty, and stopped players are kept in a list
 * for reuse. getOrCreatePlayer returns a cached player on a hit. On a miss it reuses or builds a
 * player with extension renderers preferred and decoder fallback enabled, loads the URL with the
 * requested repeat mode, and prepares it paused. releasePlayer recycles a player into the pool,
 * and onCleared releases every player when the ViewModel is cleared.
 */
package com.syverio.businessui.video

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import javax.inject.Inject

/**
 * 视频播放器池
 *
 * 用于 ViewPager 中视频滑动播放的播放器管理
 *
 * 核心策略：
 * 1. 有上限的 LRU 缓存：最多保留 20 个播放器实例，超出时释放最久未访问的播放器
 * 2. 释放指定播放器时只 stop，不 release
 * 3. 播放器池：对象池复用，避免反复创建销毁
 *
 * 使用方式：
 * ```
 * // 在 ViewPager 页面切换时：
 * LaunchedEffect(curMappedIndex) {
 *     // 滑动页不是当前项目就释放预载项目
 *     if (resList.size>curMappedIndex) {
 *         val playingResUrl = resList[curMappedIndex].file_info.new_chat_auto_download
 *         playerVm.getOrCreatePlayer(
 *             context = context,
 *             url = playingResUrl ?: ""
 *         ).also {
 *             curPlayer.value = it
 *             it.playWhenReady = true
 *         }
 *         resList.forEach {
 *             val curResUrl = it.file_info.new_chat_auto_download
 *             if (curResUrl != playingResUrl) {
 *                 playerVm.releasePlayer(curResUrl ?: "")
 *             }
 *         }
 *     }
 * }
 * ```
 */
@OptIn(UnstableApi::class)
class VideoPlayerPoolVm @Inject constructor(
    // 注入用，未使用
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    companion object {
        private const val MAX_PLAYER_COUNT = 20
        private const val TAG = "VideoPlayerPoolVm"
    }

    /**
     * 播放器缓存 Map（带上限的 LRU 缓存）
     */
    private val playerCache = object : LinkedHashMap<String, Player>(
        MAX_PLAYER_COUNT + 1, // 初始容量
        0.75f,
        true // accessOrder = true，按访问顺序排列，最久未访问的为 eldest，确保最近播放的被保留
    ) {
        // Runs after each put. With twenty cached players, inserting a twenty-first URL gives size
        // 21 > 20, so the least recently accessed player is stopped, cleared and released, then
        // removed rather than pooled.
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
     * 1. 渲染器：优先使用扩展解码器，并允许解码器初始化失败时回退
     * 2. 严格的 Buffer 策略：控制预取范围，避免过度缓冲
     * 3. MediaSourceFactory：使用 CacheDataSource 实现磁盘缓存，避免重复播放消耗流量
     */
    private fun createNewPlayer(context: Context): Player {
        // 渲染器工厂：优先使用扩展解码器，解码器失败时回退
        val renderersFactory = DefaultRenderersFactory(context)
        // PREFER makes extension decoders that are present in the app be tried ahead of the
        // platform decoders.
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
        // If a decoder fails to initialise, the next decoder that can handle the format is tried.
        renderersFactory.setEnableDecoderFallback(true)
        val playerBuilder = ExoPlayer.Builder(context.applicationContext)
        // 提供带缓存的 MediaSourceFactory，让播放器优先读取已缓存的内容
        val cache = VideoCache.getInstance(context.applicationContext)
        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
        val cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(httpDataSourceFactory)
            .setFlags(CacheDataSource.FLAG_BLOCK_ON_CACHE)
        // FLAG_BLOCK_ON_CACHE：缓存正被占用时阻塞等待；未命中缓存时从网络读取
        playerBuilder.setRenderersFactory(renderersFactory)
        // DefaultMediaSourceFactory 使用上面的 cacheDataSourceFactory 读取数据
        val mediaSourceFactory = DefaultMediaSourceFactory(context.applicationContext)
            .setDataSourceFactory(cacheDataSourceFactory)
        playerBuilder.setMediaSourceFactory(mediaSourceFactory)
        // 处理耳机拔出等音频变嘈杂事件
        playerBuilder.setHandleAudioBecomingNoisy(true)

        // Playback starts once 1000 ms is buffered, or 1500 ms after a rebuffer. Loading keeps the
        // buffer between 2000 and 8000 ms, capped near 15,728,640 bytes.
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
     * @param repeatMode 重复播放模式
     * @return 播放器实例
     */
    @Synchronized
    fun getOrCreatePlayer(context: Context, url: String, repeatMode:Int = Player.REPEAT_MODE_OFF): Player {
        // 1. 从缓存中查找（命中时按访问顺序重新排列）
        playerCache[url]?.let {
            // 命中缓存，直接返回
            return it
        }

        // 2. 尝试从对象池获取
        val player = if (playerPool.isNotEmpty()) {
            // Takes the most recently pooled player; it was already stopped and cleared in
            // releasePlayer.
            playerPool.removeAt(playerPool.size - 1)
        } else {
            createNewPlayer(context)
        }

        // 3. 重置并设置 MediaItem
        player.stop()
        player.clearMediaItems()

        val mediaItem = MediaItem.fromUri(url)
        // The repeat mode is set on every miss, so a pooled player never keeps the mode of its
        // previous URL. A cache hit returns before this point, so its repeatMode argument is
        // ignored and the earlier mode stays.
        player.setMediaItem(mediaItem)
        // 设置重复播放模式
        player.repeatMode = repeatMode
        // Starts buffering through the disk cache while playback stays paused until the caller
        // sets playWhenReady.
        player.prepare()
        player.playWhenReady = false // 由外部决定是否播放

        // 4. 放入缓存（会自动触发 LRU 淘汰）
        playerCache[url] = player
        // This insert may have evicted and released the least recently used player if the cache
        // was full.
        return player
    }

    /**
     * 释放指定 URL 的播放器（回收到对象池）
     *
     * @param url 视频地址
     */
    @Synchronized
    fun releasePlayer(url: String) {
        // A removed player stops counting toward the cap of twenty; an unknown URL does nothing.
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
     * Cached and pooled players are both released here. clear() does not call removeEldestEntry,
     * so no player is released twice.
     */
    override fun onCleared() {
        // 释放所有播放器
        playerCache.values.forEach { it.release() }
        playerPool.forEach { it.release() }
        playerCache.clear()
        playerPool.clear()
        super.onCleared()
    }
}
