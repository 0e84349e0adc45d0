/*
 * Enumerates the causes passed along when a stored token is cleared.
 */
package com.syverio.model.token

enum class ClearTokenReason {
    USER_LOGOUT,        // 用户登出
    TOKEN_EXPIRED,      // 令牌过期
    UNAUTHORIZED,       // 未授权
    FORCE_LOGOUT
}
