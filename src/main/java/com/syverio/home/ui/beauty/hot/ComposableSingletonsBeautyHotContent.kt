/*
 * Wraps the 24dp list-bottom spacer once, when the object loads, so every use shares the same
 * instance.
 */
package com.syverio.home.ui.beauty.hot

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * 底部空白占位项 lambda 的单例缓存
 */
object ComposableSingletonsBeautyHotContent {

    /**
     * This follows the same pattern as the 48dp spacer wrapper, but with its own key.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-1493317033, false, BeautyHotBottomSpacer) as Function3<LazyItemScope, Composer, Int, Unit>
}
