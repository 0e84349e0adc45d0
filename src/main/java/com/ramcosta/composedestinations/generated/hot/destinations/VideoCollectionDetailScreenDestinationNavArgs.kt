/*
 * Typed arguments for the detail route; their field order drives destructuring.
 */
package com.ramcosta.composedestinations.generated.hot.destinations

public data class VideoCollectionDetailScreenDestinationNavArgs(
	val collectionId: String,
	val selectedEpisode: Int,
)
