package com.syverio.design.applist.demo

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * This file is meant to be used for all Compose lambdas that do NOT capture any arguments or
 * local variables of the enclosing composable function, or any preceding captured lambdas.
 */
internal object ComposableSingletonsFoldableHeaderDemoKt {
    /**
     * Each lazy item passes its index straight through, so item 3 shows ListItem(3).
     */
    internal val `lambda-1`: @Composable LazyItemScope.(Int) -> Unit = { it: Int ->
        ListItem(it)
    }
    /**
     * Wraps FoldableHeaderDemo as a reusable content slot.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        FoldableHeaderDemo()
    }
}
