/*
 * Holds twelve composable list-item lambdas, each built once when the object is first used, so
 * every read of a field returns the same instance. Each lambda takes a LazyItemScope and runs,
 * inside that scope, the Content extension declared in one of the ComposableSingletonsChartDemo
 * objects. A lazy list can then hand each item its chart without building a new lambda on every
 * composition.
 */
package com.syverio.businessui.chart

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared list item lambdas of the chart demo; the item objects are not numbered in lambda order.
object `ComposableSingletons$ChartDemoKt` {
    /**
     * Each field passes its own integer as composableLambdaInstance's first argument and false as
     * its second. The block takes the scope as a plain parameter, and the cast to a receiver type
     * works because a function type with a receiver and one taking that receiver as its first
     * parameter have the same runtime shape.
     */
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(1662198812, false, @Composable { scope: LazyItemScope ->
        with(ComposableSingletonsChartDemo1) { scope.Content() }
    }) as @Composable LazyItemScope.() -> Unit

    /**
     * Field and object numbers differ: lambda_2 through lambda_9 call Demo5 through Demo12, so
     * lambda_n uses Demo n+3, while lambda_10 through lambda_12 wrap back to Demo2 through Demo4.
     */
    internal val lambda_2: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(-775209387, false, @Composable { scope: LazyItemScope ->
        with(ComposableSingletonsChartDemo5) { scope.Content() }
    }) as @Composable LazyItemScope.() -> Unit

    internal val lambda_3: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(-285388804, false, @Composable { scope: LazyItemScope ->
        with(ComposableSingletonsChartDemo6) { scope.Content() }
    }) as @Composable LazyItemScope.() -> Unit

    internal val lambda_4: @Composable LazyItemScope.() -> Unit= composableLambdaInstance(-756419931, false, @Composable { scope: LazyItemScope ->
        with(ComposableSingletonsChartDemo7){scope.Content()}
    }) as @Composable LazyItemScope.() -> Unit

    internal val lambda_5: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(-1515070520, false, @Composable { scope: LazyItemScope ->
        with(ComposableSingletonsChartDemo8) { scope.Content() }
    }) as @Composable LazyItemScope.() -> Unit

    internal val lambda_6: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(789484721, false, @Composable { scope: LazyItemScope ->
        with(ComposableSingletonsChartDemo9) { scope.Content() }
    }) as @Composable LazyItemScope.() -> Unit

    internal val lambda_7: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(-2003407098, false, @Composable { scope: LazyItemScope ->
        with(ComposableSingletonsChartDemo10){scope.Content()}
    }) as @Composable LazyItemScope.() -> Unit

    internal val lambda_8: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(-151370627, false, @Composable { scope: LazyItemScope ->
        with(ComposableSingletonsChartDemo11){scope.Content()}
    }) as @Composable LazyItemScope.() -> Unit

    internal val lambda_9: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(364149822, false, @Composable { scope: LazyItemScope ->
        with(ComposableSingletonsChartDemo12){scope.Content()}
    }) as @Composable LazyItemScope.() -> Unit

    /**
     * with(...) makes the demo object a receiver, which is needed because Content is a member
     * extension of that object and can only be called on a LazyItemScope while the object is in
     * scope.
     */
    internal val lambda_10: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(1635523213, false, @Composable { scope: LazyItemScope ->
        with(ComposableSingletonsChartDemo2){scope.Content()}
    }) as @Composable LazyItemScope.() -> Unit

    internal val lambda_11: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(684745866, false, @Composable { scope: LazyItemScope ->
        with(ComposableSingletonsChartDemo3){scope.Content()}
    }) as @Composable LazyItemScope.() -> Unit

    internal val lambda_12: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(-358481574, false, @Composable { scope: LazyItemScope ->
        with(ComposableSingletonsChartDemo4){scope.Content()}
    }) as @Composable LazyItemScope.() -> Unit


}
