/*
 * Holds one shared lazy-list item lambda, built once by composableLambdaInstance with tracking off
 * and cast to a plain three-argument function. Its body ignores its arguments and only calls
 * skipToGroupEnd, so it emits no content.
 */
package com.syverio.main.postdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$PostDetailScreenKt` {
    // Shared composable lambda instance, exposed as a plain three-argument function.
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(
        -1_003_544_808,
        false,
        { item: LazyItemScope,
          composer: Composer, changed: Int ->
            composer.skipToGroupEnd()
        }
    ) as (LazyItemScope, Composer, Int) -> Unit
}
