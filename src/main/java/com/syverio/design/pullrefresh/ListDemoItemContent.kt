/*
 * Renders the row at an index by passing that string to ListItem; the scope is unused.
 */
package com.syverio.design.pullrefresh

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ListDemoItemContent(
    private val items: List<String>,
) : @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        ListItem(items[index])
    }
}
