/*
 * Clears the token and the user id as a forced logout, then runs device registration.
 */
package com.syverio.profile.ui.mine

import com.syverio.model.token.ClearTokenReason

internal suspend fun MineVM.forceLogoutAndRegister() {
    localRepo.clearToken(
        reason = ClearTokenReason.FORCE_LOGOUT,
        clearUserId = true
    )
    // Starts only after clearToken has returned.
    executeDeviceRegister()
}
