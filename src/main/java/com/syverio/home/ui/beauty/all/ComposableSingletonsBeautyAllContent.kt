/*
 * Wraps the 48dp list-bottom spacer once, when the object loads, so every use shares the same
 * instance.
 */
package com.syverio.home.ui.beauty.all

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * 底部空白占位项 lambda 的单例缓存
 */
object ComposableSingletonsBeautyAllContent {

    /**
     * The wrapper is untracked and is cast so it can be called with a scope, a Composer and an
     * Int.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(1710648457, false, BeautyAllBottomSpacer) as Function3<LazyItemScope, Composer, Int, Unit>
}
