/*
 * Hosts the ExoPlayer and MediaSession that NovelPlayerController connects to, and shows the media
 * notification through the default provider. The player pauses at the end of every item, which
 * leaves the choice of the next item to the controller's listener. Intent actions give direct
 * play, pause, skip and stop control. toMediaItems turns a book's paragraphs into the queue
 * entries both sides rely on.
 */
package com.syverio.businessui.tts

import android.content.Intent
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.DefaultMediaNotificationProvider
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import com.syverio.businessui.R
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.syverio.model.book.BookResp
import com.syverio.model.book.getAuthorName
import com.syverio.model.book.getCoverUrl

@UnstableApi
class PlaybackService : MediaSessionService() {
    companion object {
        const val ACTION_PLAY = "action_play"
        const val ACTION_PAUSE = "action_pause"
        const val ACTION_NEXT = "action_next"
        const val ACTION_PREV = "action_prev"
        const val ACTION_STOP = "action_stop"
    }

    private var player: ExoPlayer? = null
    private var mediaSession: MediaSession? = null

    override fun onCreate() {
        super.onCreate()
        val context = this
        player = ExoPlayer.Builder(context)
            .build()
        // Each item end pauses with an END_OF_MEDIA_ITEM play-when-ready change instead of moving
        // on; NovelPlayerController reacts to that change.
        player?.pauseAtEndOfMediaItems = true
        // The single session is handed to every connecting controller in onGetSession.
        mediaSession = MediaSession.Builder(context, player!!).build()

        // 设置通知
        val notificationProvider = DefaultMediaNotificationProvider.Builder(context).build()
        notificationProvider.setSmallIcon(R.drawable.ic_launcher)
        setMediaNotificationProvider(notificationProvider)
    }


    // 处理 Intent
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The base call is kept so MediaSessionService still processes the intent before the
        // custom actions are checked.
        super.onStartCommand(intent, flags, startId)
        when (intent?.action) {
            ACTION_PLAY -> player?.play()
            ACTION_PAUSE -> player?.pause()
            ACTION_NEXT -> player?.seekToNextMediaItem()
            ACTION_PREV -> player?.seekToPreviousMediaItem()
            ACTION_STOP -> {
                // Only stops the service; the player and session are released in onDestroy.
                stopSelf()
            }
        }
        return START_STICKY // 服务被杀后在有资源时重启
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? =
        mediaSession

    override fun onDestroy() {
        mediaSession?.run {
            // Inside run, player is the session's player, and it is released before the session
            // itself.
            player.release()
            release()
            mediaSession = null
        }
        stopForeground(STOP_FOREGROUND_REMOVE) // <--- 停止前台服务
        super.onDestroy()
    }
}

/**
 * Produces one item per paragraph that has audioData; other paragraphs are skipped, so there can
 * be fewer items than paragraphs, and a null list gives no items. The media id is the paragraph id
 * as text, which NovelPlayerController uses to find the paragraph and book again. The tag carries
 * this book.
 */
fun BookResp.toMediaItems(): List<MediaItem> {
    val paragraphs = paragraphsResList ?: return emptyList()
    return paragraphs
        .filter { it.audioData != null }
        .map { paragraph ->
            val audioData = paragraph.audioData!!

            MediaItem.Builder()
                .setUri(audioData.audio_address?.let { Uri.parse(it) })
                .setMediaId(paragraph.paragraphId.toString())
                .setTag(this)
                .setMediaMetadata(
                    MediaMetadata.Builder()
                        .setTitle(this.title)
                        .setArtist(this.getAuthorName())
                        .setAlbumTitle(null)
                        .setArtworkUri(getCoverUrl()?.let { Uri.parse(it) })
                        .setTrackNumber(null)
                        .setTotalTrackCount(null)
                        .build()
                )
                .build()
        }
}
