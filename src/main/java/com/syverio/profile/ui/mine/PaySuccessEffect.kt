/*
 * A function object whose result is always the OnPaySuccess UI effect.
 */
package com.syverio.profile.ui.mine

private object PaySuccessEffect : () -> MineContract.UiEffect {
    override fun invoke(): MineContract.UiEffect {
        return MineContract.UiEffect.OnPaySuccess
    }
}
