/*
 * Copies each screen's navigation argument object into a SavedStateHandle. Each property is
 * written under the key its destination reads back. Every function puts each property with a nav
 * type that matches its kind, then returns the same handle it received. Callers can pass an
 * existing handle to fill it, or omit it to get a new one. The keys must match the reading side:
 * for example, a misspelled key here would make
 * WebViewScreenDestination.argsFrom(savedStateHandle) throw.
 */
package com.ramcosta.composedestinations.generated.main.navargs

import androidx.lifecycle.SavedStateHandle
import com.syverio.main.bookdetail.BookDetailScreenNavArgs
import com.syverio.main.postdetail.PostDetailScreenNavArgs
import com.syverio.main.postdetail.image.PostImageScreenNavArgs
import com.syverio.main.reader.long_.LongReaderScreenNavArgs
import com.syverio.main.reader.report.ReportScreenNavArgs
import com.syverio.main.reader.short_.ShortReaderNavArgs
import com.ramcosta.composedestinations.generated.main.destinations.WebViewScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.main.navtype.bookChaptersRespNavType
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.navargs.primitives.array.stringArrayNavType

fun BookDetailScreenNavArgs.toSavedStateHandle(handle: SavedStateHandle = SavedStateHandle()): SavedStateHandle {
	stringNavType.put(handle, "bookId", bookId)
	return handle
}

fun PostDetailScreenNavArgs.toSavedStateHandle(handle: SavedStateHandle = SavedStateHandle()): SavedStateHandle {
	stringNavType.put(handle, "itemId", itemId)
	return handle
}

fun PostImageScreenNavArgs.toSavedStateHandle(handle: SavedStateHandle = SavedStateHandle()): SavedStateHandle {
	// The string list and the page index are stored under separate keys, each with its own array
	// or int nav type.
	stringArrayNavType.put(handle, "imgList", imgList)
	intNavType.put(handle, "currentPage", currentPage)
	return handle
}

fun LongReaderScreenNavArgs.toSavedStateHandle(handle: SavedStateHandle = SavedStateHandle()): SavedStateHandle {
	stringNavType.put(handle, "bookId", bookId)
	// The chapters object is stored with its own dedicated nav type, not a primitive one.
	bookChaptersRespNavType.put(handle, "bookChaptersResp", bookChaptersResp)
	return handle
}

fun ReportScreenNavArgs.toSavedStateHandle(handle: SavedStateHandle = SavedStateHandle()): SavedStateHandle {
	stringNavType.put(handle, "bookId", bookId)
	return handle
}

fun ShortReaderNavArgs.toSavedStateHandle(handle: SavedStateHandle = SavedStateHandle()): SavedStateHandle {
	stringNavType.put(handle, "bookId", bookId)
	// The boolean goes through booleanNavType and the three strings through stringNavType. Each
	// key is written once, so the order of these puts does not change the result.
	booleanNavType.put(handle, "isPasswordCode", isPasswordCode)
	stringNavType.put(handle, "promoterUserId", promoterUserId)
	stringNavType.put(handle, "passwordCode", passwordCode)
	return handle
}

fun WebViewScreenDestinationNavArgs.toSavedStateHandle(handle: SavedStateHandle = SavedStateHandle()): SavedStateHandle {
	// These are exactly the two keys that WebViewScreenDestination.argsFrom(savedStateHandle)
	// reads. Writing title even when it is empty keeps that call from throwing on a missing key.
	stringNavType.put(handle, "webUrl", webUrl)
	stringNavType.put(handle, "title", title)
	return handle
}
