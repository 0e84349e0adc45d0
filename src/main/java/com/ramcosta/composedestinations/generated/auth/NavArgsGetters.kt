/*
 * Resolves typed navigation arguments for the auth module. Reified extensions on SavedStateHandle
 * and NavBackStackEntry pass T's Class to non-inline functions, which map that class to the
 * destination or graph spec declaring it. That spec then reads the arguments from the container. A
 * class with no mapping raises an error rather than returning null.
 */
package com.ramcosta.composedestinations.generated.auth

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry

import com.syverio.auth.AuthGraphNavArgs
import com.syverio.auth.ui.login.verify.VerifyScreenNavArgs
import com.ramcosta.composedestinations.generated.auth.destinations.VerifyScreenDestination
import com.ramcosta.composedestinations.generated.auth.navgraphs.AuthNavGraph
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ramcosta.composedestinations.spec.TypedNavGraphSpec

/**
 * For example, navArgs<VerifyScreenNavArgs>() passes VerifyScreenNavArgs::class.java, which
 * resolves to VerifyScreenDestination.
 */
public inline fun <reified T> SavedStateHandle.navArgs(): T = com.ramcosta.composedestinations.generated.auth.navArgs(T::class.java, this)

public inline fun <reified T> NavBackStackEntry.navArgs(): T = com.ramcosta.composedestinations.generated.auth.navArgs(T::class.java, this)

/**
 * The spec is star-projected, so its result is cast back to T without a runtime check at this
 * point.
 */
@Suppress("UNCHECKED_CAST")
public fun <T> navArgs(argsClass: Class<T>, argsContainer: NavBackStackEntry): T =
    destinationWithArgsType(argsClass).argsFrom(argsContainer) as T

@Suppress("UNCHECKED_CAST")
public fun <T> navArgs(argsClass: Class<T>, argsContainer: SavedStateHandle): T =
    destinationWithArgsType(argsClass).argsFrom(argsContainer) as T

public inline fun <reified T> SavedStateHandle.navGraphArgs(): T = com.ramcosta.composedestinations.generated.auth.navGraphArgs(T::class.java, this)

public inline fun <reified T> NavBackStackEntry.navGraphArgs(): T = com.ramcosta.composedestinations.generated.auth.navGraphArgs(T::class.java, this)

public inline fun <reified T> SavedStateHandle.requireNavGraphArgs(): T = com.ramcosta.composedestinations.generated.auth.requireNavGraphArgs(T::class.java, this)

public inline fun <reified T> NavBackStackEntry.requireNavGraphArgs(): T = com.ramcosta.composedestinations.generated.auth.requireNavGraphArgs(T::class.java, this)

@Suppress("UNCHECKED_CAST")
public fun <T> navGraphArgs(argsClass: Class<T>, argsContainer: NavBackStackEntry): T =
    navGraphWithArgsType(argsClass).argsFrom(argsContainer) as T

@Suppress("UNCHECKED_CAST")
public fun <T> navGraphArgs(argsClass: Class<T>, argsContainer: SavedStateHandle): T =
    navGraphWithArgsType(argsClass).argsFrom(argsContainer) as T

/**
 * Uses the same lookup as navGraphArgs, but reads through the graph spec's requireGraphArgs
 * instead of argsFrom.
 */
@Suppress("UNCHECKED_CAST")
public fun <T> requireNavGraphArgs(argsClass: Class<T>, argsContainer: NavBackStackEntry): T =
    navGraphWithArgsType(argsClass).requireGraphArgs(argsContainer) as T

@Suppress("UNCHECKED_CAST")
public fun <T> requireNavGraphArgs(argsClass: Class<T>, argsContainer: SavedStateHandle): T =
    navGraphWithArgsType(argsClass).requireGraphArgs(argsContainer) as T

/**
 * Matching uses Class equality, so only the exact registered class is found. A subclass or any
 * other class reaches error(), which throws IllegalStateException.
 */
private fun <T> destinationWithArgsType(argsClass: Class<T>): TypedDestinationSpec<*> =
    when (argsClass) {
        VerifyScreenNavArgs::class.java -> VerifyScreenDestination
        else -> error("Class $argsClass is not a destination arguments class known by this module!")
    }

/**
 * Only AuthGraphNavArgs is mapped, to AuthNavGraph; every other class throws.
 */
private fun <T> navGraphWithArgsType(argsClass: Class<T>): TypedNavGraphSpec<*, *> =
    when (argsClass) {
        AuthGraphNavArgs::class.java -> AuthNavGraph
        else -> error("Class $argsClass is not a navigation graph arguments class known by this module!")
    }
