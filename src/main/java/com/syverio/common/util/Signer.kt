/*
 * Signs a string with HMAC-SHA1 using a text secret and returns Base64 text, turning any failure
 * into null.
 */
package com.syverio.common.util

import android.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * 签名工具
 */
object Signer {

    private const val ALGORITHM = "HmacSHA1"

    /**
     * HMAC-SHA1 签名，结果为 Base64（不换行）
     * @param stringToSign 待签名字符串
     * @param secret 签名密钥
     * @return 签名失败返回 null
     */
    fun signString(stringToSign: String, secret: String): String? = try {
        val mac = Mac.getInstance(ALGORITHM)
        mac.init(SecretKeySpec(secret.toByteArray(Charsets.UTF_8), ALGORITHM))
        val signData = mac.doFinal(stringToSign.toByteArray(Charsets.UTF_8))
        Base64.encodeToString(signData, Base64.NO_WRAP)
    } catch (e: Exception) {
        // Any exception from getInstance, init or doFinal is logged with its stack trace, and the
        // caller gets null instead of a crash.
        Logger.e("signString failed", e)
        null
    }
}
