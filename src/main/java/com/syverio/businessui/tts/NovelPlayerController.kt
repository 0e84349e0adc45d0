/*
 * Wraps a Media3 MediaController connected to PlaybackService and republishes the player's state
 * as StateFlows for the UI. initPlayer builds the controller asynchronously, and connect then
 * attaches playerListener. From then on, player callbacks refresh the current book, play state,
 * duration, queue flags and a polled position. Because the service pauses at the end of every
 * media item, the listener decides what plays next, inserting a VIP tip audio before a paid
 * paragraph without content. Commands are ignored while the controller is null, except
 * replaceQueueAndPlay, which waits for the future.
 */
package com.syverio.businessui.tts

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.model.book.BookResp
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Hilt singleton, so every screen shares one controller and one set of flows.
 */
@Singleton
class NovelPlayerController @Inject constructor(
    @ApplicationContext private val context: Context,
    private val localStorageRepository: LocalStorageRepository
) {

    /**
     * Null until connect runs and again after release; every command checks it, so calls made
     * before connection have no effect.
     */
    private var controller: MediaController? = null
    private var controllerFuture: ListenableFuture<MediaController>? = null

    /**
     * Holds the book that owns the current media item, looked up by paragraph id in
     * TrackRepository; reset to null by release.
     */
    private val _currentTrack = MutableStateFlow<BookResp?>(null)
    val currentTrack: StateFlow<BookResp?> = _currentTrack.asStateFlow()

    private val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()

    private val _uiState = MutableStateFlow<PlayerUIState>(PlayerUIState.Idle)
    val uiState: StateFlow<PlayerUIState> = _uiState.asStateFlow()

    private val _duration = MutableStateFlow(0L)
    val duration: StateFlow<Long> = _duration.asStateFlow()

    /**
     * Position in ms, set on connect and refreshed about every 100 ms only while playing.
     */
    private val _position = MutableStateFlow(0L)
    val position: StateFlow<Long> = _position.asStateFlow()

    private val _hasPrevious = MutableStateFlow(false)
    val hasPrevious: StateFlow<Boolean> = _hasPrevious.asStateFlow()

    private val _hasNext = MutableStateFlow(false)
    val hasNext: StateFlow<Boolean> = _hasNext.asStateFlow()

    /**
     * True while at least one page is present in firstLevelPageList.
     */
    private val _isFirstLevelPage = MutableStateFlow(false)
    val isFirstLevelPage: StateFlow<Boolean> = _isFirstLevelPage.asStateFlow()

    /**
     * A counter rather than an event: a StateFlow drops equal values, so each emitCloseCard call
     * increments it to give collectors a new value.
     */
    private val _emitCloseCard = MutableStateFlow(0)
    val emitCloseCard: StateFlow<Int> = _emitCloseCard.asStateFlow()

    private val _firstLevelPageList = MutableStateFlow<Set<FirstLevel>>(emptySet())
    val firstLevelPageList: StateFlow<Set<FirstLevel>> = _firstLevelPageList.asStateFlow()

    /**
     * Uses the main looper, so position polling and the 5000 ms delayed replay run on the main
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reschedules itself every 100 ms only while the player is playing; the first run after
     * playback stops ends the chain.
     */
    private val positionUpdater = object : Runnable {
        override fun run() {
            controller?.let {
                if (it.isPlaying) {
                    _position.value = it.currentPosition
                    handler.postDelayed(this, 100)
                }
            }
        }
    }

    /**
     * Returns early once a controller exists. The token points at PlaybackService, so the built
     * controller binds to that service's session, and connect runs on whichever thread completes
     * the future.
     */
    fun initPlayer() {
        if (controller != null) return

        val token = SessionToken(context, ComponentName(context, PlaybackService::class.java))
        controllerFuture = MediaController.Builder(context, token).buildAsync()

        controllerFuture?.addListener({
            connect()
        }, MoreExecutors.directExecutor())
    }

    /**
     * Registered in connect; each callback pushes fresh player state into the flows.
     */
    private val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            _isPlaying.value = isPlaying
            if (isPlaying) startPositionUpdates() else stopPositionUpdates()
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            updateUIState()
            when (playbackState) {
                // Duration is read only once the player is READY; an unknown duration, reported as
                // a negative unset constant, is clamped to 0.
                Player.STATE_READY -> _duration.value = controller?.duration?.coerceAtLeast(0L) ?: 0L
            }
            updateQueueState()
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            updateCurrentTrack()
            updateUIState()
            updateQueueState()
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            updateQueueState()
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // PlaybackService sets pauseAtEndOfMediaItems, so each finished item clears
            // playWhenReady with this reason. Nothing advances on its own, and this branch chooses
            // what plays next.
            if (reason == Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM) {
                val id = controller?.currentMediaItem?.mediaId
                // The tip audio has just finished, so it is removed from the queue. 5000 ms later,
                // the index that is current at that moment is played, which is the item that moved
                // into the tip's slot.
                if (id == "vip_sound") {
                    controller?.let { player ->
                        player.removeMediaItem(player.currentMediaItemIndex)
                        handler.postDelayed({ playIndex(player.currentMediaItemIndex) }, 5000)
                    }
                } else {
                    controller?.let { player ->
                        if (player.hasNextMediaItem()) {
                            val currentMediaItem = player.currentMediaItem
                            val paragraphsById =
                                TrackRepository.getParagraphById(currentMediaItem?.mediaId)
                            paragraphsById?.let { paragraph ->
                                val book =
                                    TrackRepository.getBookByParagraphId(paragraph.paragraphId)
                                book?.let {
                                    // seqNum is used as the index of the following paragraph. With
                                    // 5 paragraphs and seqNum 3, the element at index 3 is
                                    // checked; with seqNum 5 the check fails and playback simply
                                    // advances. A null seqNum counts as 0.
                                    if ((it.paragraphsResList?.size ?: 0) > (paragraph.seqNum ?: 0)
                                    ) {//book中存在下一个段落，此时添加VIP弹窗提示
                                        // Only a paid next paragraph with no content gets the tip
                                        // audio inserted right after the current item. Otherwise
                                        // playback advances to the next item.
                                        if (it.paragraphsResList?.get(paragraph.seqNum ?: 0)?.isPaid == 1 && it.paragraphsResList?.get(
                                                paragraph.seqNum ?: 0
                                            )?.content.isNullOrEmpty()
                                        ) {
                                            // The tip item gets the media id vip_sound so the
                                            // branch above recognises it when it ends; its URL
                                            // comes from LocalStorageRepository.
                                            val item = MediaItem.Builder().setUri(
                                                Uri.parse(localStorageRepository.getVipTipAudioUrl())
                                            ).setMediaId("vip_sound").build()
                                            // The tip is inserted right after the current item: if
                                            // the current index is 4, the tip goes to 5 and the
                                            // paid paragraph shifts to 6.
                                            val targetIndex = player.currentMediaItemIndex + 1
                                            player.addMediaItem(targetIndex, item)
                                            player.seekTo(targetIndex, 0)
                                            player.play()
                                        } else {
                                            player.seekToNextMediaItem()
                                            player.play()
                                        }
                                    } else {//book中不存在下一个段落，跳到下一个MediaItem
                                        player.seekToNextMediaItem()
                                        player.play()
                                    }
                                } ?: run {
                                    player.seekToNextMediaItem()
                                    player.play()
                                }
                            }
                        }
                    }
                }
            }
            // Runs for every reason, not only the end of an item, so pause and resume also refresh
            // uiState.
            updateUIState()
        }
    }

    /**
     * Pages are kept in a set, so entering the same page twice counts once. For example, enter
     * HOME, enter MINE, then leave HOME leaves {MINE}, and the flag stays true.
     */
    fun updateIsFirstLevelPage(page: FirstLevel, isEnter: Boolean) {
        if (isEnter) {
            _firstLevelPageList.value += page
        } else {
            _firstLevelPageList.value -= page
        }
        this._isFirstLevelPage.value = _firstLevelPageList.value.isNotEmpty()
    }

    fun emitCloseCard() {
        this._emitCloseCard.value += 1
    }

    /**
     * Called from the future's listener after completion, so get() returns without waiting. Repeat
     * is forced off so the last item has no next index and hasNext becomes false there.
     */
    private fun connect() {
        controller = controllerFuture?.get()
        controller?.addListener(playerListener)
        controller?.repeatMode = Player.REPEAT_MODE_OFF
        updateAllStates()
        // Starts polling even when paused; the runnable stops itself after one pass if the player
        // is not playing.
        startPositionUpdates()
    }

    /**
     * Media ids are paragraph ids (see toMediaItems), so this lookup maps the current item back to
     * its book.
     */
    private fun updateCurrentTrack() {
        controller?.currentMediaItem?.let {
            val bookByParagraphId = TrackRepository.getBookByParagraphId(it.mediaId)
            _currentTrack.value = bookByParagraphId
        }
    }

    private fun updateQueueState() {
        controller?.let {
            // These index getters return a negative unset value when no neighbour exists, for
            // example on the first item with repeat off.
            _hasPrevious.value = it.previousMediaItemIndex >= 0
            _hasNext.value = it.nextMediaItemIndex >= 0
        }
    }

    private fun updateUIState() {
        controller?.let {
            // Order matters: isPlaying wins first, then READY is split by playWhenReady. READY
            // with playWhenReady set but not playing reports Paused. STATE_ENDED matches no branch
            // and becomes Unknown.
            _uiState.value = when {
                it.isPlaying -> PlayerUIState.Playing
                it.playWhenReady && it.playbackState == Player.STATE_READY -> PlayerUIState.Paused
                !it.playWhenReady && it.playbackState == Player.STATE_READY -> PlayerUIState.ReadyButNotPlaying
                it.playbackState == Player.STATE_BUFFERING -> PlayerUIState.Buffering
                it.playbackState == Player.STATE_IDLE -> PlayerUIState.Idle
                else -> PlayerUIState.Unknown
            }
        }
    }

    /**
     * Full resync after connecting; the queue flags are left to the next listener callback.
     */
    private fun updateAllStates() {
        controller?.let {
            updateCurrentTrack()
            _isPlaying.value = it.isPlaying
            _duration.value = it.duration.coerceAtLeast(0L)
            _position.value = it.currentPosition
            updateUIState()
        }
    }

    private fun startPositionUpdates() {
        // Removing first keeps a single polling chain even when this is called repeatedly.
        stopPositionUpdates()
        handler.post(positionUpdater)
    }

    private fun stopPositionUpdates() {
        handler.removeCallbacks(positionUpdater)
    }


    // --- 播放控制方法 ---

    // 替换整个播放列表并立即播放
    fun replaceQueueAndPlay(tracks: List<BookResp>, startIndex: Int = 0) {
        // The cache is rebuilt before the items are set, so listener callbacks from the new queue
        // can resolve their paragraphs and books.
        TrackRepository.clear()
        TrackRepository.cacheTracks(tracks)
        controller?.let { player ->
            player.clearMediaItems()
            player.setMediaItems(tracks.flatMap { it.toMediaItems() })
            // 可选：跳到指定起始位置
            if (startIndex in tracks.indices) {
                // startIndex counts books, but the queue holds one item per paragraph with audio,
                // so it is converted. Books with 3 and 2 playable paragraphs and startIndex 1 seek
                // to item 3. An out-of-range startIndex plays from item 0.
                player.seekTo(tracks.take(startIndex).sumOf { it.toMediaItems().size }, 0L)
            }
            player.prepare()
            player.play()
        } ?: run {
            // 如果 controller 还没准备好，延迟执行
            controllerFuture?.addListener({
                // Retried once the controller future completes; if initPlayer was never called,
                // controllerFuture is null and the request is dropped.
                replaceQueueAndPlay(tracks, startIndex)
            }, MoreExecutors.directExecutor())
        }
    }

    // 追加到当前播放列表
    fun addToQueue(tracks: List<BookResp>) {
        // The tracks are cached even when the controller is missing, but in that case no items are
        // added.
        TrackRepository.cacheTracks(tracks)
        controller?.let { player ->
            player.addMediaItems(tracks.flatMap { it.toMediaItems() })
        }
    }

    // 跳转到列表中的某个索引并播放
    fun playIndex(index: Int) {
        controller?.let { player ->
            if (index in 0 until player.mediaItemCount) {
                player.seekTo(index, 0L)
                player.play()
            }
        }
    }

    // 播放/暂停
    fun playPause() {
        controller?.let { player ->
            player.playWhenReady = !player.playWhenReady
        }
    }

    // 下一首
    fun next() = controller?.seekToNextMediaItem()

    // 上一首
    fun previous() = controller?.seekToPreviousMediaItem()

    // 跳转进度
    fun seekTo(positionMs: Long) = controller?.seekTo(positionMs)

    fun isInitialized(): Boolean = controller != null

    /**
     * Releasing the future also disconnects the controller, and initPlayer can afterwards build a
     * new one. Duration, position and the queue flags keep their last values.
     */
    fun release() {
        stopPositionUpdates()
        controller?.removeListener(playerListener)
        controller = null
        controllerFuture?.let {
            MediaController.releaseFuture(it)
        }
        controllerFuture = null
        _currentTrack.value = null
        _isPlaying.value = false
        _uiState.value = PlayerUIState.Idle
    }
}
