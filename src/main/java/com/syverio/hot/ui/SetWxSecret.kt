/*
 * Reducer that stores the decrypted WeChat secret and marks it ready, so both fields change
 * together in one state update.
 */
package com.syverio.hot.ui

/**
 * 解密微信秘钥 变更uiState
 */
internal class SetWxSecret(
    private val decryptedSecret: String
) : (HotContract.UiState) -> HotContract.UiState {

    override fun invoke(oldData: HotContract.UiState): HotContract.UiState {
        return oldData.copy(wxSecret = decryptedSecret, isWxSecretReady = true)
    }
}
