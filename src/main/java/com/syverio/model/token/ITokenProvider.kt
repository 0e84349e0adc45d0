/*
 * Declares suspending calls to read a possibly absent token and to clear it with a given reason.
 */
package com.syverio.model.token

interface ITokenProvider {
    suspend fun getToken(): String?

    suspend fun clearToken(
        reason: ClearTokenReason, 
        clearUserId: Boolean = true,
        forbiddenEmit: Boolean = false
    )
}
