/*
 * Typed arguments read by VideoDetailScreenDestination: a required item id and a showComment flag
 * that defaults to false.
 */
package com.ramcosta.composedestinations.generated.hot.destinations

data class VideoDetailScreenDestinationNavArgs(
    val itemId: String,
    val showComment: Boolean = false,
)
