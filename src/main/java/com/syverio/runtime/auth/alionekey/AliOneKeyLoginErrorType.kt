/*
 * Closed set of failure kinds a one-key login can report. Only Unavailable carries a code and a
 * message.
 */
package com.syverio.runtime.auth.alionekey

sealed class AliOneKeyLoginErrorType {
    data object TokenError : AliOneKeyLoginErrorType()

    data object LoginCancel : AliOneKeyLoginErrorType()

    data object LoginFailed : AliOneKeyLoginErrorType()

    data class Unavailable(val code: String, val msg: String) : AliOneKeyLoginErrorType()
}
