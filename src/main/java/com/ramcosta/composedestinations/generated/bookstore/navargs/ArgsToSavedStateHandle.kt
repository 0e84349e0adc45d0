/*
 * Copies the fields of two navigation-argument classes into a SavedStateHandle, writing each
 * through the library's string or long nav type. Each function fills the handle it is given, or a
 * new empty one by default, and returns that same handle.
 */
package com.ramcosta.composedestinations.generated.bookstore.navargs

import androidx.lifecycle.SavedStateHandle
import com.syverio.book_store.classification.result.ClassificationResultNavArgs
import com.syverio.book_store.special_column.detail.SpecialColumnDetailNavArgs
import com.ramcosta.composedestinations.navargs.primitives.longNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType

/**
 * Transforms these [ClassificationResultNavArgs] into a [SavedStateHandle].
 */
fun ClassificationResultNavArgs.toSavedStateHandle(
    handle: SavedStateHandle = SavedStateHandle()
): SavedStateHandle {
    // Each key is spelled exactly as the property whose value it stores.
    stringNavType.put(handle, "bookAudienceType", bookAudienceType)
    stringNavType.put(handle, "secondCategory", secondCategory)
    stringNavType.put(handle, "secondCategoryCode", secondCategoryCode)
    return handle
}

/**
 * Transforms these [SpecialColumnDetailNavArgs] into a [SavedStateHandle].
 */
fun SpecialColumnDetailNavArgs.toSavedStateHandle(
    handle: SavedStateHandle = SavedStateHandle()
): SavedStateHandle {
    // columnCode goes through the long nav type, so it is stored as a Long, while the other two
    // entries are strings.
    longNavType.put(handle, "columnCode", columnCode)
    stringNavType.put(handle, "columnName", columnName)
    stringNavType.put(handle, "description", description)
    return handle
}
