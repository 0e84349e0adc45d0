package com.ramcosta.composedestinations.generated.bookstore

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import com.syverio.book_store.classification.result.ClassificationResultNavArgs
import com.syverio.book_store.special_column.detail.SpecialColumnDetailNavArgs
import com.ramcosta.composedestinations.generated.bookstore.destinations.ClassificationResultScreenDestination
import com.ramcosta.composedestinations.generated.bookstore.destinations.SpecialColumnDetailScreenDestination
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

/**
 * [SavedStateHandle.navArgs] extension providing a convenient way to
 * clients to retrieve their destination's nav arguments
 * inside their viewmodel, by providing an instance of
 * their arguments class.
 */
public inline fun <reified T : Any> SavedStateHandle.navArgs(): T {
    // Reified T lets callers write navArgs<Foo>() instead of passing Foo::class.java.
    return navArgs(T::class.java, this)
}

/**
 * [NavBackStackEntry.navArgs] extension providing a convenient way to
 * clients to retrieve their destination's nav arguments
 * inside this entry, by providing an instance of
 * their arguments class.
 */
public inline fun <reified T : Any> NavBackStackEntry.navArgs(): T {
    // Same lookup as the SavedStateHandle version, but reads the arguments of this back stack
    // entry.
    return navArgs(T::class.java, this)
}

/**
 * Returns an instance of the passed arguments class containing
 * the corresponding nav arguments passed to that destination. All of
 * these nav arguments are retrieved from the given [NavBackStackEntry].
 *
 * @param [argsClass] the class of type [T] which represents the navArgs for a particular destination
 * @param [argsContainer] a [NavBackStackEntry] which arguments will be parsed and placed inside [argsClass].
 *
 * @return an object of type [T] with the corresponding destination nav arguments.
 * @throws [IllegalStateException] if the [argsClass] is not known by this module.
 */
@Suppress("UNCHECKED_CAST")
public fun <T : Any> navArgs(argsClass: Class<T>, argsContainer: NavBackStackEntry): T {
    // The unchecked cast holds because each args class maps to the destination typed with that
    // same class.
    return destinationWithArgsType(argsClass).argsFrom(argsContainer) as T
}

/**
 * Returns an instance of the passed arguments class containing
 * the corresponding navArgs passed to that destination. All of
 * these navArgs are retrieved from the current [NavBackStackEntry]'s [SavedStateHandle].
 *
 * @param [argsClass] the class of type [T] which represents the navArgs for a particular destination
 * @param [argsContainer] a [SavedStateHandle] which arguments will be parsed and placed inside [argsClass].
 *
 * @return an object of type [T] with the corresponding destination navArgs.
 * @throws [IllegalStateException] if the [argsClass] is not known by this module.
 */
@Suppress("UNCHECKED_CAST")
public fun <T : Any> navArgs(argsClass: Class<T>, argsContainer: SavedStateHandle): T {
    // An unknown class throws IllegalStateException before any key is read. What a missing key
    // does is decided by that destination's argsFrom.
    return destinationWithArgsType(argsClass).argsFrom(argsContainer) as T
}

/**
 * Matches on exact Class identity, so a subclass of a known args class falls to the else branch
 * and throws. Every destination that takes arguments needs its own branch here, or both navArgs
 * overloads fail for it.
 */
private fun <T : Any> destinationWithArgsType(argsClass: Class<T>): TypedDestinationSpec<*> = when (argsClass) {
    ClassificationResultNavArgs::class.java -> ClassificationResultScreenDestination
    SpecialColumnDetailNavArgs::class.java -> SpecialColumnDetailScreenDestination
    else -> throw IllegalStateException("Class $argsClass is not a destination arguments class known by this module!")}
