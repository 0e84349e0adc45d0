/*
 * Holds story card fields with non-null defaults, so a bare instance counts as a book that is
 * neither long nor a video post.
 */
package com.syverio.model.common

data class CommonShortStoryData(
    val isBook: Boolean = true,
    val isLong: Boolean = false,
    val isVideoPost: Boolean = false,
    val img: String = "",
    val title: String = "",
    val readLikeCount: Long = 0,
    val bookId: String = "",
    val itemId: String = "",
)
