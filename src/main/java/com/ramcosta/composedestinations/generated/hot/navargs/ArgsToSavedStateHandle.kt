/*
 * Extension functions that copy each hot-module destination's argument fields into a
 * SavedStateHandle, one typed put per field under a fixed string key. Each returns the handle it
 * filled, either the one passed in or a fresh one when none is given.
 */
package com.ramcosta.composedestinations.generated.hot.navargs

import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.generated.hot.destinations.VideoCollectionDetailScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.hot.destinations.VideoCollectionScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.hot.destinations.VideoDetailScreenDestinationNavArgs
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType

/**
 * Writes episode as an int, collectionId as a string and fromShare as a boolean; apply returns its
 * receiver, so a handle passed in is mutated and handed back rather than copied.
 */
public fun VideoCollectionScreenDestinationNavArgs.toSavedStateHandle(handle: SavedStateHandle =
    SavedStateHandle()): SavedStateHandle = handle.apply {
    intNavType.put(this, "episode", episode)
    stringNavType.put(this, "collectionId", collectionId)
    booleanNavType.put(this, "fromShare", fromShare)
}

/**
 * Same pattern with two fields: itemId as a string and showComment as a boolean.
 */
public fun VideoDetailScreenDestinationNavArgs.toSavedStateHandle(handle: SavedStateHandle =
    SavedStateHandle()): SavedStateHandle = handle.apply {
    stringNavType.put(this, "itemId", itemId)
    booleanNavType.put(this, "showComment", showComment)
}

/**
 * The int goes under selectedEpisode, not episode as in the collection screen args, while
 * collectionId uses the same key in both.
 */
public fun VideoCollectionDetailScreenDestinationNavArgs.toSavedStateHandle(handle: SavedStateHandle =
    SavedStateHandle()): SavedStateHandle = handle.apply {
    stringNavType.put(this, "collectionId", collectionId)
    intNavType.put(this, "selectedEpisode", selectedEpisode)
}
