/*
 * Logs failed teenager-mode SMS code fetches with the given message.
 */
package com.syverio.profile.ui.teenager

import com.syverio.common.util.loggerE

internal val TeenagerSmsFailureLogger: (String) -> Unit = { message ->
    loggerE(message, "青少年模式获取短信验证码失败: $message")
}
