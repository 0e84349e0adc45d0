/*
 * In-memory, process-wide cache of books keyed by bookId, with lookups that scan each cached
 * book's paragraph list to find a paragraph or the book that owns it. All callers share the one
 * mutable map, so paragraph lookups only see books cached beforehand.
 */
package com.syverio.businessui.tts

import com.syverio.model.book.BookResp
import com.syverio.model.book.ParagraphsResp

object TrackRepository {
    private val trackMap = mutableMapOf<String, BookResp>()
    /**
     * 确保 id 永远不为 null
     */
    fun cacheTrack(track: BookResp) {
        // Books with a null id all share one fallback key, so each such book replaces the previous
        // one.
        trackMap[track.bookId ?: ""] = track
    }


    /**
     * 批量缓存时也需要防护
     */
    fun cacheTracks(tracks: List<BookResp>) {
        // associateBy keeps the last book for a repeated id, and putAll overwrites existing
        // entries.
        trackMap.putAll(
            tracks.associateBy { it.bookId ?: "" }
        )
    }

    fun getTrackById(id: String): BookResp? = trackMap[id]

    /**
     * 核心点：通过 paragraphId 回溯 BookResp
     */
    fun getBookByParagraphId(paragraphId: String?): BookResp? {
        if (paragraphId.isNullOrEmpty()) return null
        // Linear scan; returns the first owning book in insertion order.
        return trackMap.values.find { book ->
            book.paragraphsResList?.any { it.paragraphId == paragraphId } == true
        }
    }

    fun getParagraphById(id: String?): ParagraphsResp? =
        if(id.isNullOrEmpty()) {
            null
        } else {
            // Flattens every cached paragraph, then takes the first with a matching id.
            val paragraphs = trackMap.values
                .mapNotNull { it.paragraphsResList }.flatten()
            paragraphs.find { it.paragraphId == id }
        }

    fun clear() {
        trackMap.clear()
    }

    fun remove(id: String): BookResp? = trackMap.remove(id)
}
