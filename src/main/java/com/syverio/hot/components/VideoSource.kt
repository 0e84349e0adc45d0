package com.syverio.hot.components

/**
 * Where a video is played: the Hot feed or a collection's episode player. The landscape overlay
 * shows the episode entry for HOT and the episode list for COLLECTION.
 */
enum class VideoSource {
    HOT,
    COLLECTION,
}
