/*
 * Looks up the destination that owns a given navigation-arguments class, then has that destination
 * rebuild its typed arguments from a NavBackStackEntry or a SavedStateHandle. The reified
 * extensions pass T's class to the explicit navArgs overloads. Those overloads resolve the
 * destination through destinationWithArgsType and call its argsFrom. Only the eight classes listed
 * in the when are recognised; any other class throws IllegalStateException.
 */
package com.ramcosta.composedestinations.generated.profile

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import com.syverio.profile.ui.profileedit.ProfileEditNavArgs
import com.syverio.profile.ui.setting.ProfileSettingScreenNavArgs
import com.ramcosta.composedestinations.generated.profile.destinations.ProfileEditScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.ProfileSettingScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.TeenagerCloseScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.TeenagerCloseScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.profile.destinations.TeenagerStep1ScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.TeenagerStep1ScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.profile.destinations.TeenagerStep2ScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.TeenagerStep2ScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.profile.destinations.TeenagerStep3ScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.TeenagerStep3ScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.profile.destinations.UserFollowScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.UserFollowScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.profile.destinations.UserProfileScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.UserProfileScreenDestinationNavArgs
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

/**
 * Reified T lets a caller write handle.navArgs<ProfileEditNavArgs>() without a class literal.
 */
public inline fun <reified T : Any> SavedStateHandle.navArgs(): T = navArgs(T::class.java, this)

/**
 * Works like the SavedStateHandle form, but reads the arguments stored in a back-stack entry.
 */
public inline fun <reified T : Any> NavBackStackEntry.navArgs(): T = navArgs(T::class.java, this)

/**
 * The unchecked cast holds because the chosen destination's argsFrom returns argsClass itself: for
 * example, ProfileEditNavArgs resolves to ProfileEditScreenDestination, whose argsFrom returns
 * ProfileEditNavArgs.
 */
@Suppress("UNCHECKED_CAST")
public fun <T : Any> navArgs(argsClass: Class<T>, argsContainer: NavBackStackEntry): T =
    destinationWithArgsType(argsClass).argsFrom(argsContainer) as T

/**
 * A missing mandatory argument comes out as the exception thrown by the destination's own
 * argsFrom.
 */
@Suppress("UNCHECKED_CAST")
public fun <T : Any> navArgs(argsClass: Class<T>, argsContainer: SavedStateHandle): T =
    destinationWithArgsType(argsClass).argsFrom(argsContainer) as T

/**
 * Matches on exact Class equality, so a subclass of a listed argument class falls through to the
 * else branch.
 */
private fun <T> destinationWithArgsType(argsClass: Class<T>): TypedDestinationSpec<*> = when (argsClass)
    {
    UserFollowScreenDestinationNavArgs::class.java -> UserFollowScreenDestination
    UserProfileScreenDestinationNavArgs::class.java -> UserProfileScreenDestination
    ProfileEditNavArgs::class.java -> ProfileEditScreenDestination
    ProfileSettingScreenNavArgs::class.java -> ProfileSettingScreenDestination
    TeenagerCloseScreenDestinationNavArgs::class.java -> TeenagerCloseScreenDestination
    TeenagerStep1ScreenDestinationNavArgs::class.java -> TeenagerStep1ScreenDestination
    TeenagerStep2ScreenDestinationNavArgs::class.java -> TeenagerStep2ScreenDestination
    TeenagerStep3ScreenDestinationNavArgs::class.java -> TeenagerStep3ScreenDestination
    else -> throw IllegalStateException("Class $argsClass is not a destination arguments class known by this module!")
}
