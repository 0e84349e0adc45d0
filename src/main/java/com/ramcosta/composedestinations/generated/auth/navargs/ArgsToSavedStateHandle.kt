/*
 * Writes the fields of a navigation-arguments object into a SavedStateHandle. Each value goes
 * under the key that AuthNavGraph's route and argsFrom use, so the graph can read it back.
 */
package com.ramcosta.composedestinations.generated.auth.navargs

import androidx.lifecycle.SavedStateHandle
import com.syverio.auth.AuthGraphNavArgs
import com.syverio.auth.ui.login.verify.VerifyScreenNavArgs
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType

/**
 * If no handle is passed, a new one is created. The handle is then returned, so the caller gets
 * the same instance it supplied.
 */
internal fun VerifyScreenNavArgs.toSavedStateHandle(
    handle: SavedStateHandle = SavedStateHandle()
) = handle.also {
    stringNavType.put(it, "phoneNumber", phoneNumber)
    stringNavType.put(it, "dst", dst)
    booleanNavType.put(it, "backToSaveState", backToSaveState)
}

internal fun AuthGraphNavArgs.toSavedStateHandle(
    handle: SavedStateHandle = SavedStateHandle()
) = handle.also {
    stringNavType.put(it, "src", src)
    stringNavType.put(it, "dst", dst)
    booleanNavType.put(it, "backToSaveState", backToSaveState)
    stringNavType.put(it, "toastMsg", toastMsg)
}
