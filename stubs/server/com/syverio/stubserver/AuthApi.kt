// Local stand-in of the app's server, for running and testing the app on this machine; not the real server.
// Sign-in: guest per device, SMS codes (written to the log), phone login, one-key login, sign-out.
package com.syverio.stubserver

private const val P = "/novel-customer"
private val PHONE = Regex("^1[3-9]\\d{9}$")
private const val CODE_TTL = 5 * 60_000L
private const val MAX_TRIES = 5

internal fun Call.deviceId() = header("deviceId")?.takeIf { it.isNotBlank() } ?: "anon-${ex.remoteAddress.address.hostAddress}"

internal fun Store.sendSms(phone: String?, type: String?) {
    if (phone == null || !PHONE.matches(phone)) fail("手机号格式不正确")
    sms[phone]?.let { if (System.currentTimeMillis() - it.sentAt < 60_000) fail("验证码发送过于频繁，请稍后再试") }
    val code = smsCode()
    sms[phone] = SmsCode(code, System.currentTimeMillis())
    StubServer.log("SMS code for $phone (${type ?: "-"}): $code")
}

/** Checks the last code sent to [phone]; a right code is used up, five wrong ones void it. */
internal fun Store.checkSms(phone: String?, code: String?) {
    val sent = phone?.let { sms[it] } ?: fail("请先获取验证码")
    if (System.currentTimeMillis() - sent.sentAt > CODE_TTL) { sms.remove(phone); fail("验证码已过期，请重新发送") }
    if (sent.tries >= MAX_TRIES) fail("验证码错误次数过多,请重新发送")
    if (code != sent.code) {
        sent.tries++
        fail(if (sent.tries >= MAX_TRIES) "验证码错误次数过多,请重新发送" else "验证码错误")
    }
    sms.remove(phone)
}

/** UserDetailModel {token, userDetail, isNewUser} with a fresh token for this device. */
private fun Call.session(u: UserRec, isNew: Boolean): Map<String, Any?> {
    val token = store.newToken(u.id)
    store.tokenDevice[token] = deviceId()
    u.lastLoginTime = now()
    return obj("token" to token, "userDetail" to userDetail(u), "isNewUser" to b01(isNew))
}

/** Phone login: the account of that phone, else the calling guest gets the phone bound, else a new account. */
private fun Call.loginPhone(phone: String): Map<String, Any?> {
    var isNew = false
    val u = store.users.values.firstOrNull { it.phone == phone } ?: (userOrNull?.takeIf { it.status == "guest" } ?: run {
        isNew = true
        UserRec(store.nextId(), "", deviceId = deviceId()).also { store.users[it.id] = it }
    }).also {
        it.phone = phone
        it.status = "common"
        if (it.nickName.isBlank() || it.nickName.startsWith("游客")) it.nickName = "用户" + phone.takeLast(4)
        store.guestByDevice.values.remove(it.id)
    }
    // Signing in on this device ends the sessions of that account on other devices.
    val device = deviceId()
    store.tokens.entries.filter { it.value == u.id && store.tokenDevice[it.key] != device }.map { it.key }
        .forEach { store.revoked[it] = -140003; store.tokens.remove(it) }
    return session(u, isNew)
}

internal fun Router.authRoutes() {
    post("$P/login/registerDevice.e") {
        val device = deviceId()
        val existing = store.guestByDevice[device]?.let { store.users[it] }?.takeIf { it.status == "guest" }
        val u = existing ?: UserRec(store.nextId(), "", deviceId = device).also {
            it.nickName = "游客" + it.id.takeLast(4)
            store.users[it.id] = it
            store.guestByDevice[device] = it.id
            store.notify(it.id, null, "SYSTEM", null, obj("itemTitle" to "欢迎使用", "commentContent" to "欢迎使用", "skipType" to "SYSTEM",
                "commentTime" to System.currentTimeMillis()))
        }
        session(u, existing == null)
    }
    get("$P/login/sms.e") { store.sendSms(q("phone"), q("businessType")); null }
    get("$P/login/smsSetting.e") {
        val phone = q("phone")
        if (phone == null || !PHONE.matches(phone)) fail("手机号格式不正确")
        null
    }
    post("$P/login/login", open = true) {
        val phone = need("phone")
        store.checkSms(phone, str("smsCode"))
        loginPhone(phone)
    }
    post("$P/login/oneClickLogin.e") {
        // The carrier token stands for a number; this server reads the number the token carries.
        val phone = Regex("1[3-9]\\d{9}").find(need("token"))?.value ?: fail("一键登录失败，请使用验证码登录")
        loginPhone(phone)
    }
    post("$P/login/out") {
        header("token")?.let { store.tokens.remove(it) }
        null
    }
}
