/*
 * Lists the two login methods, each with a display name.
 */
package com.syverio.auth.ui.login

enum class LoginWay(val wayName: String) {
    VERIFY("验证码登录"),
    ONE_KEY("一键登录")
}
