package com.syverio.businessui.tts

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.syverio.model.book.BookResp
import com.syverio.model.book.authorName
import com.syverio.model.book.coverUrl

/**
 * A null paragraph list gives an empty list. Paragraphs without audioData are dropped, so item
 * indexes need not match paragraphsResList positions.
 */
fun BookResp.toMediaItems(): List<MediaItem> {
    val paragraphs = paragraphsResList ?: return emptyList()
    return paragraphs
        .filter { it.audioData != null }
        .map { paragraph ->
            val audioData = paragraph.audioData!!

            // The media id is the paragraph id as a string, the key getBookByParagraphId and
            // getParagraphById search by. The whole BookResp is carried as the tag.
            MediaItem.Builder()
                .setUri(audioData.audio_address?.let { Uri.parse(it) })
                .setMediaId(paragraph.paragraphId.toString())
                .setTag(this)
                .setMediaMetadata(
                    MediaMetadata.Builder()
                        .setTitle(this.title)
                        .setArtist(this.authorName)
                        .setAlbumTitle(null)
                        .setArtworkUri(coverUrl?.let { Uri.parse(it) })
                        .setTrackNumber(null)
                        .setTotalTrackCount(null)
                        .build()
                )
                .build()
        }
}
