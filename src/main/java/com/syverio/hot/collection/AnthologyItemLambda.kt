/*
 * Adapts a list of strings into a lazy-list item lambda that renders AnthologyItem for the string
 * at the given index. The scope is unused, and an index outside the list throws.
 */
package com.syverio.hot.collection

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class AnthologyItemLambda(
    private val anthologyList: List<String>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        AnthologyItem(anthologyList[index])
    }
}
