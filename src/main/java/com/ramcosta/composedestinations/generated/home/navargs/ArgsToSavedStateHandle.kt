/*
 * Turns each home-module argument holder into a SavedStateHandle by writing its string properties
 * through stringNavType, one key per property. Every function has the same shape: it takes the
 * handle to fill, which is a new empty one by default, puts each value, and returns that same
 * handle.
 */
package com.ramcosta.composedestinations.generated.home.navargs

import androidx.lifecycle.SavedStateHandle
import com.syverio.home.classification.result.ClassificationResultNavArgs
import com.ramcosta.composedestinations.generated.home.destinations.KocAlbumScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.home.destinations.KocPictureContentDestinationNavArgs
import com.ramcosta.composedestinations.generated.home.destinations.KocPostContentDestinationNavArgs
import com.ramcosta.composedestinations.generated.home.destinations.KocProfileScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.home.destinations.SearchScreenDestinationNavArgs
import com.ramcosta.composedestinations.navargs.primitives.stringNavType

/**
 * Writes three keys in a fixed order. Passing an existing handle fills it in place, so the caller
 * gets back the instance it supplied.
 */
fun ClassificationResultNavArgs.toSavedStateHandle(handle: SavedStateHandle = SavedStateHandle()): SavedStateHandle {
	stringNavType.put(handle, "bookAudienceType", bookAudienceType)
	stringNavType.put(handle, "secondCategory", secondCategory)
	stringNavType.put(handle, "secondCategoryCode", secondCategoryCode)
	return handle
}

/**
 * Like the other single-key builders, this stores one string under a key spelled the same as the
 * property.
 */
fun SearchScreenDestinationNavArgs.toSavedStateHandle(handle: SavedStateHandle = SavedStateHandle()): SavedStateHandle {
	stringNavType.put(handle, "defaultTabText", defaultTabText)
	return handle
}

fun KocAlbumScreenDestinationNavArgs.toSavedStateHandle(handle: SavedStateHandle = SavedStateHandle()): SavedStateHandle {
	stringNavType.put(handle, "itemId", itemId)
	return handle
}

/**
 * The profile, picture and post arguments all write under the same key, kocId, so their handles
 * are read back with that one name.
 */
fun KocProfileScreenDestinationNavArgs.toSavedStateHandle(handle: SavedStateHandle = SavedStateHandle()): SavedStateHandle {
	stringNavType.put(handle, "kocId", kocId)
	return handle
}

fun KocPictureContentDestinationNavArgs.toSavedStateHandle(handle: SavedStateHandle = SavedStateHandle()): SavedStateHandle {
	stringNavType.put(handle, "kocId", kocId)
	return handle
}

fun KocPostContentDestinationNavArgs.toSavedStateHandle(handle: SavedStateHandle = SavedStateHandle()): SavedStateHandle {
	stringNavType.put(handle, "kocId", kocId)
	return handle
}
