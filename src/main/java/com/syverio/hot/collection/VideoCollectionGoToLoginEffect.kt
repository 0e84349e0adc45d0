/*
 * Supplies the GoToLogin effect, which is sent when a like is attempted while logged out.
 */
package com.syverio.hot.collection

internal object VideoCollectionGoToLoginEffect : () -> VideoCollectionContract.UiEffect {
    override fun invoke(): VideoCollectionContract.UiEffect {
        return VideoCollectionContract.UiEffect.GoToLogin
    }
}
