package com.syverio.main.shortReader

import com.syverio.common.util.AesUtil
import com.syverio.common.util.logD

/**  获取阿里云TTS密钥 */
    fun getAliyunTtsKey() {
        launchOnIO {
            val keyResponse = bookRepository.getAliyunTtsKey().execute()
            // A failed or empty key response stops here without touching ttsToken.
            if (!keyResponse.isSuccessful) return@launchOnIO
            //  只有密钥信息不为null时：网络获取token
            val aliyunTtsKey = keyResponse.body() ?: return@launchOnIO
            // Key fields arrive encrypted; decrypt both before requesting the token.
            val aliAccessKeyId = AesUtil.decrypt(aliyunTtsKey.accessKeyId)
            val aliAccessKeySecret = AesUtil.decrypt(aliyunTtsKey.accessKeySecret)
            logD("ShortReaderVM", "短篇阅读器-阿里云TTS aliAccessKeyId: $aliAccessKeyId, aliAccessKeySecret: ***")
            val tokenResponse = bookRepository.getAliyunTtsToken(aliAccessKeyId, aliAccessKeySecret).execute()
            // A null token body still sets ttsToken to an empty string.
            if (tokenResponse.isSuccessful) {
                // 更新token
                setUiState { copy(ttsToken = tokenResponse.body()?.token?.Id.orEmpty()) }
            }
        }
    }
