/*
 * Holds the album destination's single required navigation argument as a value object.
 */
package com.ramcosta.composedestinations.generated.home.destinations

public data class KocAlbumScreenDestinationNavArgs(
    public val itemId: String,
)
