/*
 * Result callback for the WeChat secret request that decrypts the received value and stores it in
 * the UI state.
 */
package com.syverio.hot.ui

import com.syverio.common.util.AesUtil
import com.syverio.common.util.logI

/**
 * 获取微信密钥结果
 */
internal class WxSecretResult(
    private val vm: HotVm
) : (String?) -> Unit {

    override fun invoke(secret: String?) {
        // A null result returns early, so the state is left untouched and isWxSecretReady keeps
        // its previous value.
        secret ?: return
        val decryptedSecret = AesUtil.decrypt(secret)
        logI("HotVm", "微信密钥解密完成")
        vm.setUiState(SetWxSecret(decryptedSecret))
    }
}
