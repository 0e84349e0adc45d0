/*
 * Navigation arguments for the video collection screen: episode number, collection id and a
 * fromShare flag that defaults to false.
 */
package com.ramcosta.composedestinations.generated.hot.destinations

data class VideoCollectionScreenDestinationNavArgs(
    val episode: Int,
    val collectionId: String,
    val fromShare: Boolean = false,
)
