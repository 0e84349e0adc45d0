package com.syverio.main.shortReader

/**
 * A function object that returns the GoToLogin effect each time it is invoked.
 */
object ShortReaderLoginRequiredEffect : () -> ShortReaderContract.UiEffect {
    override fun invoke(): ShortReaderContract.UiEffect {
        return ShortReaderContract.UiEffect.GoToLogin
    }
}
