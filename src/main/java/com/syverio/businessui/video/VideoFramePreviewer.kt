package com.syverio.businessui.video

import android.content.Context
import android.graphics.Bitmap
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.inspector.FrameExtractor
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicInteger

/**
 * 线程安全的视频帧预览器
 *
 * 核心设计：
 * - 每次 [requestFrame] 调用都有唯一请求 ID
 * - 回调前二次校验 ID，匹配才执行回调
 * - 支持打断取消：新请求自动废弃旧请求
 * - 支持并发、高频调用（如 Slider 拖动）
 *
 * 使用方式：
 * ```
 * val previewer = VideoFramePreviewer(context, mediaItem)
 *
 * // 在 Slider 拖动回调中
 * Slider(
 *     value = sliderPosition,
 *     onValueChange = { newValue ->
 *         previewer.requestFrame(newValue.toLong()) { bitmap ->
 *             // 回调在后台线程执行，更新 UI 前需切换到主线程，bitmap 可能为 null
 *             thumbnailBitmap = bitmap
 *         }
 *     }
 * )
 *
 * // 页面销毁时释放资源
 * DisposableEffect(Unit) {
 *     onDispose { previewer.release() }
 * }
 * ```
 *
 * @param context Context（会自动使用 applicationContext）
 * @param currentMediaItem 要提取帧的视频 MediaItem，传 null 表示无视频（音频场景），
 *                  此时 requestFrame 会直接回调 null，不会崩溃
 */
@OptIn(UnstableApi::class)
class VideoFramePreviewer(
    private val context: Context,
    private val currentMediaItem: MediaItem?
) {

    /**
     * 使用 cachedThreadPool：
     *
     * - 线程数量：无限制（按需创建新线程），空闲 60 秒后自动回收
     * - 适合场景："短任务、瞬发、高频"的并发操作
     * - 本类场景：Slider 拖动时每帧触发请求，
     *   cachedThreadPool 自动扩容，配合请求 ID 校验丢弃过期结果
     */
    private val executor = Executors.newCachedThreadPool()

    /**
     * 当前请求 ID 计数器
     *
     * - 每次 requestFrame 调用时自增
     * - 用于判断多个并发请求中哪个是最新的
     */
    private val currentRequestId = AtomicInteger(0)

    /**
     * 请求视频帧
     *
     * @param positionUs 要提取帧的位置（微秒）
     * @param onBitmapReady Bitmap 准备完成的回调（在后台线程执行），
     *                      Bitmap 可能为 null（提取失败），
     *                      MediaItem 为空时直接回调 null，
     *                      被新请求取代的请求不会回调
     */
    fun requestFrame(positionUs: Long, onBitmapReady: (Bitmap?) -> Unit) {
        // 没有视频时直接回调 null
        if (currentMediaItem == null) {
            // Without a media item the callback runs at once on the caller's thread, unlike real
            // frames, which arrive on an executor thread. No request ID is consumed.
            onBitmapReady(null)
            return
        }
        // 生成新的请求 ID
        val thisRequestId = currentRequestId.incrementAndGet()
        // 防止溢出（int 上限约 2^31）
        if (thisRequestId > Int.MAX_VALUE - 100) {
            // Once IDs pass Int.MAX_VALUE - 100 the counter restarts from 0, so later requests
            // count up from 1 again.
            currentRequestId.set(0)
        }

        // 创建提取器，必须由调用者负责 close()
        val extractor = FrameExtractor.Builder(
            context.applicationContext,
            currentMediaItem
        ).build()
        // 获取帧
        val future = extractor.getFrame(positionUs)

        // 添加监听器处理异步结果
        future.addListener(
            {
                // 监听器启动時先对比请求 ID，匹配了再获取
                // 如果此前得到了新请求，则关闭提取器并直接返回
                if(thisRequestId != currentRequestId.get()) {
                    // A superseded request closes its extractor without reading the future. Each
                    // extractor is closed on exactly one of the two paths.
                    extractor.close() // 关闭底层资源 FrameExtractor
                    return@addListener
                }
                // 尝试获取帧，完成后立即关闭提取器释放资源
                val bitmap = try {
                    // get() returns without waiting here because the listener only runs after the
                    // future has completed.
                    future.get()?.bitmap
                }catch (e: Exception){
                    // Any extraction failure becomes a null bitmap, so callers see the same null
                    // as for a frame with no bitmap.
                    e.printStackTrace()
                    null
                }finally {
                    // The finally block closes the extractor even when get() throws.
                    extractor.close() // 关闭底层资源 FrameExtractor
                }
                // 第二次校验：防止在get()期间新请求挤入
                if (thisRequestId == currentRequestId.get()){
                    // This runs on an executor thread, and only for the newest request, so at most
                    // one result per burst of requests reaches the caller.
                    onBitmapReady(bitmap)
                }
            },
            { task ->
                // After release() the listener runs on the completing thread, so its extractor is still closed
                try {
                    executor.execute(task)
                } catch (e: RejectedExecutionException) {
                    task.run()
                }
            }
        )
    }

    /**
     * 取消所有待处理的请求
     *
     * 注意：这不会真正取消后台任务，只是让它们的结果被忽略
     */
    fun cancelAll() {
        // 通过自增请求 ID，使所有旧请求在 get 后的校验中失败
        currentRequestId.incrementAndGet()
    }

    /**
     * 释放资源
     *
     * 注意：调用后 previewer 将不可再使用
     */
    fun release() {
        // Running listener tasks are interrupted and the executor accepts no new ones. Results
        // still pending are not delivered through it.
        cancelAll()
        executor.shutdownNow()
    }
}
