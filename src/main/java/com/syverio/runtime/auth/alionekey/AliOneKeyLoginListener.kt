/*
 * Callback contract for a one-key login attempt that reports success or a typed failure.
 */
package com.syverio.runtime.auth.alionekey

interface AliOneKeyLoginListener {
    fun onSuccess()
    fun onError(type: AliOneKeyLoginErrorType)
}
