package com.ramcosta.composedestinations.generated.profile.navargs

import androidx.lifecycle.SavedStateHandle
import com.syverio.profile.ui.profileedit.ProfileEditNavArgs
import com.syverio.profile.ui.setting.ProfileSettingScreenNavArgs
import com.ramcosta.composedestinations.generated.profile.destinations.TeenagerCloseScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.profile.destinations.TeenagerStep1ScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.profile.destinations.TeenagerStep2ScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.profile.destinations.TeenagerStep3ScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.profile.destinations.UserFollowScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.profile.destinations.UserProfileScreenDestinationNavArgs
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType

/**
 * Fills a [SavedStateHandle] with this instance of
 * [UserFollowScreenDestinationNavArgs], returning the
 * same [SavedStateHandle].
 */
public fun UserFollowScreenDestinationNavArgs.toSavedStateHandle(
    handle: SavedStateHandle = SavedStateHandle(),
): SavedStateHandle {
    // The key string must match the argument name the destination reads back. Renaming only one
    // side leaves that argument unread.
    intNavType.put(
        handle,
        "pageIndex",
        pageIndex
    )
    // Returns the handle that was passed in, so several calls can fill one handle. With the
    // default, each call gets a fresh handle.
    return handle
}

/**
 * Fills a [SavedStateHandle] with this instance of
 * [UserProfileScreenDestinationNavArgs], returning the
 * same [SavedStateHandle].
 */
public fun UserProfileScreenDestinationNavArgs.toSavedStateHandle(
    handle: SavedStateHandle = SavedStateHandle(),
): SavedStateHandle {
    stringNavType.put(
        handle,
        "userId",
        userId
    )
    return handle
}

/**
 * Fills a [SavedStateHandle] with this instance of
 * [ProfileEditNavArgs], returning the
 * same [SavedStateHandle].
 */
public fun ProfileEditNavArgs.toSavedStateHandle(
    handle: SavedStateHandle = SavedStateHandle(),
): SavedStateHandle {
    // Each key is written separately. Reusing a handle replaces any earlier value under the same
    // key and leaves other keys untouched.
    stringNavType.put(
        handle,
        "imgUrl",
        imgUrl
    )
    stringNavType.put(
        handle,
        "nickName",
        nickName
    )
    return handle
}

/**
 * Fills a [SavedStateHandle] with this instance of
 * [ProfileSettingScreenNavArgs], returning the
 * same [SavedStateHandle].
 */
public fun ProfileSettingScreenNavArgs.toSavedStateHandle(
    handle: SavedStateHandle = SavedStateHandle(),
): SavedStateHandle {
    booleanNavType.put(
        handle,
        "isLogin",
        isLogin
    )
    return handle
}

/**
 * Fills a [SavedStateHandle] with this instance of
 * [TeenagerCloseScreenDestinationNavArgs], returning the
 * same [SavedStateHandle].
 */
public fun TeenagerCloseScreenDestinationNavArgs.toSavedStateHandle(
    handle: SavedStateHandle = SavedStateHandle(),
): SavedStateHandle {
    booleanNavType.put(
        handle,
        "teenagerMode",
        teenagerMode
    )
    return handle
}

/**
 * Fills a [SavedStateHandle] with this instance of
 * [TeenagerStep1ScreenDestinationNavArgs], returning the
 * same [SavedStateHandle].
 */
public fun TeenagerStep1ScreenDestinationNavArgs.toSavedStateHandle(
    handle: SavedStateHandle = SavedStateHandle(),
): SavedStateHandle {
    booleanNavType.put(
        handle,
        "teenagerMode",
        teenagerMode
    )
    return handle
}

/**
 * Fills a [SavedStateHandle] with this instance of
 * [TeenagerStep2ScreenDestinationNavArgs], returning the
 * same [SavedStateHandle].
 */
public fun TeenagerStep2ScreenDestinationNavArgs.toSavedStateHandle(
    handle: SavedStateHandle = SavedStateHandle(),
): SavedStateHandle {
    // Step 3 writes both keys used here plus "phone", so one handle filled from step 3 args also
    // holds everything this step writes.
    booleanNavType.put(
        handle,
        "teenagerMode",
        teenagerMode
    )
    stringNavType.put(
        handle,
        "password",
        password
    )
    return handle
}

/**
 * Fills a [SavedStateHandle] with this instance of
 * [TeenagerStep3ScreenDestinationNavArgs], returning the
 * same [SavedStateHandle].
 */
public fun TeenagerStep3ScreenDestinationNavArgs.toSavedStateHandle(
    handle: SavedStateHandle = SavedStateHandle(),
): SavedStateHandle {
    booleanNavType.put(
        handle,
        "teenagerMode",
        teenagerMode
    )
    stringNavType.put(
        handle,
        "password",
        password
    )
    stringNavType.put(
        handle,
        "phone",
        phone
    )
    return handle
}
