/*
 * Holds a fixed set of composable lambdas as fields of one internal object, so each field is
 * created once, when the object is first used, and every caller reading a field gets that same
 * instance. The lambdas fall into a few shapes: no receiver, a LazyItemScope receiver with or
 * without an Int argument, a ColumnScope or RowScope receiver, or a single AppScrollableState
 * parameter. Every body shown here is empty, so invoking any of them emits no UI. The fields share
 * no state and need no order of calls.
 */
package com.syverio.design.applist.demo

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.syverio.design.applist.AppScrollableState

/**
 * This file is meant to be used for all Compose lambdas that do NOT capture any arguments or
 * local variables of the enclosing composable function, or any preceding captured lambdas.
 */
internal object ComposableSingletonsComprehensiveDemoKt {
    internal val `lambda-1`: @Composable () -> Unit = {
    }
    internal val `lambda-2`: @Composable () -> Unit = {
    }
    /**
     * Takes an AppScrollableState and ignores it, drawing nothing whatever the scroll position
     * holds.
     */
    internal val `lambda-3`: @Composable (AppScrollableState) -> Unit = {
    }
    internal val `lambda-4`: @Composable (AppScrollableState) -> Unit = {
    }
    /**
     * The Int argument is ignored, so every lazy item using this lambda emits the same empty
     * content.
     */
    internal val `lambda-5`: @Composable LazyItemScope.(Int) -> Unit = {
    }
    internal val `lambda-6`: @Composable () -> Unit = {
    }
    internal val `lambda-7`: @Composable LazyItemScope.(Int) -> Unit = {
    }
    internal val `lambda-8`: @Composable LazyItemScope.(Int) -> Unit = {
    }
    internal val `lambda-9`: @Composable () -> Unit = {
    }
    internal val `lambda-10`: @Composable (AppScrollableState) -> Unit = {
    }
    internal val `lambda-11`: @Composable () -> Unit = {
    }
    /**
     * With a ColumnScope receiver, the empty body places no children in the enclosing column.
     */
    internal val `lambda-12`: @Composable ColumnScope.() -> Unit = {
    }
    internal val `lambda-13`: @Composable ColumnScope.() -> Unit = {
    }
    internal val `lambda-14`: @Composable () -> Unit = {
    }
    internal val `lambda-15`: @Composable () -> Unit = {
    }
    /**
     * Unlike the Int-taking item lambdas, this one gets only the LazyItemScope receiver.
     */
    internal val `lambda-16`: @Composable LazyItemScope.() -> Unit = {
    }
    internal val `lambda-17`: @Composable LazyItemScope.() -> Unit = {
    }
    internal val `lambda-18`: @Composable () -> Unit = {
    }
    internal val `lambda-19`: @Composable LazyItemScope.(Int) -> Unit = {
    }
    internal val `lambda-20`: @Composable () -> Unit = {
    }
    internal val `lambda-21`: @Composable LazyItemScope.(Int) -> Unit = {
    }
    internal val `lambda-22`: @Composable () -> Unit = {
    }
    /**
     * The RowScope receiver is unused, so no children are added to the row.
     */
    internal val `lambda-23`: @Composable RowScope.() -> Unit = {
    }
    internal val `lambda-24`: @Composable RowScope.() -> Unit = {
    }
    internal val `lambda-25`: @Composable LazyItemScope.(Int) -> Unit = {
    }
    internal val `lambda-26`: @Composable LazyItemScope.() -> Unit = {
    }
    internal val `lambda-27`: @Composable LazyItemScope.() -> Unit = {
    }
    internal val `lambda-28`: @Composable () -> Unit = {
    }
    internal val `lambda-29`: @Composable () -> Unit = {
    }
    internal val `lambda-30`: @Composable LazyItemScope.() -> Unit = {
    }
    internal val `lambda-31`: @Composable () -> Unit = {
    }
    internal val `lambda-32`: @Composable () -> Unit = {
    }
    internal val `lambda-33`: @Composable () -> Unit = {
    }
    internal val `lambda-34`: @Composable LazyItemScope.(Int) -> Unit = {
    }
    internal val `lambda-35`: @Composable () -> Unit = {
    }
    /**
     * Like the other no-argument lambdas, this one emits nothing when invoked.
     */
    internal val `lambda-36`: @Composable () -> Unit = {
    }
}
