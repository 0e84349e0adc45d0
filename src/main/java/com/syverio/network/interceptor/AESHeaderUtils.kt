package com.syverio.network.interceptor

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

private const val ALGORITHM = "AES/ECB/NoPadding"

object AESHeaderUtils {

    /**
     * AES 加密
     * @param data 需要加密的数据
     * @param key 密钥
     * @return Base64 编码的加密结果
     */
    fun encrypt(data: String, key: String): String {
        return try {
            // 将密钥转换为 SecretKeySpec
            val secretKey = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")

            // 创建 AES/ECB/NoPadding 加密器
            val cipher = Cipher.getInstance(ALGORITHM)
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)

            // 手动填充数据
            val dataToEncrypt = data.toByteArray(Charsets.UTF_8)
            val paddedData = addZeroPadding(dataToEncrypt, cipher.blockSize)

            // 加密数据
            val encryptedData = cipher.doFinal(paddedData)
            Base64.encodeToString(encryptedData, Base64.NO_WRAP)
        } catch (e: Exception) {
            throw RuntimeException("Encryption failed", e)
        }
    }

    /**
     * AES 解密
     * @param encryptedData Base64 编码的加密数据
     * @param key 密钥
     * @return 解密后的数据
     */
    fun decrypt(encryptedData: String, key: String): String {
        return try {
            val dataToDecrypt = Base64.decode(encryptedData, Base64.NO_WRAP)

            // 将密钥转换为 SecretKeySpec
            val secretKey = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")

            // 创建 AES/ECB/NoPadding 解密器
            val cipher = Cipher.getInstance(ALGORITHM)
            cipher.init(Cipher.DECRYPT_MODE, secretKey)

            // 解密数据
            val decryptedData = cipher.doFinal(dataToDecrypt)

            // 手动移除填充数据
            decryptedData.removeZeroPadding()
        } catch (e: Exception) {
            throw RuntimeException("Decryption failed", e)
        }
    }

    /**
     * 添加零填充
     * @param data 原始数据
     * @param blockSize 块大小
     * @return 填充后的数据
     */
    private fun addZeroPadding(data: ByteArray, blockSize: Int): ByteArray {
        val paddingLength = blockSize - (data.size % blockSize)
        val paddedData = ByteArray(data.size + paddingLength)
        System.arraycopy(data, 0, paddedData, 0, data.size)
        return paddedData
    }

    /**
     * 移除零填充
     * @receiver 填充后的数据
     * @return 原始数据
     */
    private fun ByteArray.removeZeroPadding(): String {
        var length = this.size
        while (length > 0 && this[length - 1] == 0.toByte()) {
            length--
        }
        return String(this, 0, length, Charsets.UTF_8)
    }
}
