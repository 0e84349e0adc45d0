/*
 * Resolves a navigation arguments class to the destination that owns it, then lets that
 * destination parse the arguments from either a back stack entry or a SavedStateHandle. The
 * reified extensions capture the type's Class and forward to the matching non-inline navArgs
 * overload, which looks up the destination through destinationWithArgsType and casts the argsFrom
 * result to T. A class missing from the lookup fails at runtime with an IllegalStateException
 * raised by error.
 */
package com.ramcosta.composedestinations.generated.main

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import com.syverio.main.bookdetail.BookDetailScreenNavArgs
import com.syverio.main.postdetail.PostDetailScreenNavArgs
import com.syverio.main.postdetail.image.PostImageScreenNavArgs
import com.syverio.main.reader.long_.LongReaderScreenNavArgs
import com.syverio.main.reader.report.ReportScreenNavArgs
import com.syverio.main.reader.short_.ShortReaderNavArgs
import com.ramcosta.composedestinations.generated.main.destinations.BookDetailScreenDestination
import com.ramcosta.composedestinations.generated.main.destinations.LongReaderScreenDestination
import com.ramcosta.composedestinations.generated.main.destinations.PostDetailScreenDestination
import com.ramcosta.composedestinations.generated.main.destinations.PostImageScreenDestination
import com.ramcosta.composedestinations.generated.main.destinations.ReportScreenDestination
import com.ramcosta.composedestinations.generated.main.destinations.ShortReaderScreenDestination
import com.ramcosta.composedestinations.generated.main.destinations.WebViewScreenDestination
import com.ramcosta.composedestinations.generated.main.destinations.WebViewScreenDestinationNavArgs
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

/**
 * For example, handle.navArgs<BookDetailScreenNavArgs>() passes
 * BookDetailScreenNavArgs::class.java and ends in BookDetailScreenDestination.argsFrom(handle).
 */
inline public fun <reified T : Any> SavedStateHandle.navArgs(): T = navArgs(T::class.java, this)

/**
 * Unlike the SavedStateHandle variant, T has no Any bound here.
 */
inline public fun <reified T> NavBackStackEntry.navArgs(): T = navArgs(T::class.java, this)

/**
 * The cast to T is unchecked and erased, so a mismatch between T and what argsFrom returns
 * surfaces only where the caller uses the value.
 */
@Suppress("UNCHECKED_CAST")
public fun <T> navArgs(argsClass: Class<T>, argsContainer: NavBackStackEntry): T =
    destinationWithArgsType(argsClass).argsFrom(argsContainer) as T

@Suppress("UNCHECKED_CAST")
public fun <T> navArgs(argsClass: Class<T>, argsContainer: SavedStateHandle): T =
    destinationWithArgsType(argsClass).argsFrom(argsContainer) as T

/**
 * Matches by Class equality, so a subclass of a listed args type is not matched and falls through
 * to the error branch.
 */
private fun <T> destinationWithArgsType(argsClass: Class<T>): TypedDestinationSpec<*> = when
    (argsClass) {
  BookDetailScreenNavArgs::class.java -> BookDetailScreenDestination
  PostDetailScreenNavArgs::class.java -> PostDetailScreenDestination
  PostImageScreenNavArgs::class.java -> PostImageScreenDestination
  LongReaderScreenNavArgs::class.java -> LongReaderScreenDestination
  ReportScreenNavArgs::class.java -> ReportScreenDestination
  ShortReaderNavArgs::class.java -> ShortReaderScreenDestination
  WebViewScreenDestinationNavArgs::class.java -> WebViewScreenDestination
  else -> error("Class $argsClass is not a destination arguments class known by this module!")
}
