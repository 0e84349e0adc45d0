/*
 * Reads typed navigation arguments for the hot module's three argument classes from either a back
 * stack entry or a SavedStateHandle. The reified wrappers pass T's class to the plain overloads.
 * Those overloads look up the matching destination and let it parse the container, and an unknown
 * class fails at runtime.
 */
package com.ramcosta.composedestinations.generated.hot

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import com.ramcosta.composedestinations.generated.hot.destinations.VideoCollectionDetailScreenDestination
import com.ramcosta.composedestinations.generated.hot.destinations.VideoCollectionDetailScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.hot.destinations.VideoCollectionScreenDestination
import com.ramcosta.composedestinations.generated.hot.destinations.VideoCollectionScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.hot.destinations.VideoDetailScreenDestination
import com.ramcosta.composedestinations.generated.hot.destinations.VideoDetailScreenDestinationNavArgs
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

/**
 * For example, handle.navArgs<VideoDetailScreenDestinationNavArgs>() resolves to
 * VideoDetailScreenDestination and returns what that destination reads from handle.
 */
public inline fun <reified T> SavedStateHandle.navArgs(): T = navArgs(T::class.java, this)
public inline fun <reified T> NavBackStackEntry.navArgs(): T = navArgs(T::class.java, this)
@Suppress("UNCHECKED_CAST")
public fun <T> navArgs(argsClass: Class<T>, argsContainer: NavBackStackEntry): T {
  // The cast is unchecked, and it relies on the lookup pairing each class with its own
  // destination.
  return destinationWithArgsType(argsClass).argsFrom(argsContainer) as T
}
@Suppress("UNCHECKED_CAST")
public fun <T> navArgs(argsClass: Class<T>, argsContainer: SavedStateHandle): T {
  return destinationWithArgsType(argsClass).argsFrom(argsContainer) as T
}
/**
 * Matches by exact Class equality, so subclasses and any other class fall through to error(),
 * which throws IllegalStateException.
 */
private fun <T> destinationWithArgsType(argsClass: Class<T>): TypedDestinationSpec<*> {
	return when {
		argsClass == VideoCollectionScreenDestinationNavArgs::class.java -> VideoCollectionScreenDestination
		argsClass == VideoDetailScreenDestinationNavArgs::class.java -> VideoDetailScreenDestination
		argsClass == VideoCollectionDetailScreenDestinationNavArgs::class.java -> VideoCollectionDetailScreenDestination
		else -> error("Class $argsClass is not a destination arguments class known by this module!")
	}
}
