/*
 * Models the entries of a scrolling column as three sealed variants, each with an index, key,
 * optional content type and composable body, so callers can branch on the subtype with an
 * exhaustive when.
 */
package com.syverio.design.scrollable

import androidx.compose.runtime.Composable

sealed class ScrollColumnItem {
    abstract val index: Int
    abstract val key: Any
    abstract val contentType: Any?
    abstract val content: @Composable () -> Unit

    data class RegularItem(
        override val index: Int,
        override val key: Any,
        override val contentType: Any?,
        override val content: @Composable () -> Unit
    ) : ScrollColumnItem()

    data class StickyHeaderItem(
        override val index: Int,
        override val key: Any,
        override val contentType: Any?,
        override val content: @Composable () -> Unit,
    ) : ScrollColumnItem()

    /**
     * Only this variant defaults contentType to null; the other two must be given one.
     */
    data class CollapsibleItem(
        override val index: Int,
        override val key: Any,
        override val contentType: Any? = null,
        override val content: @Composable () -> Unit,
    ) : ScrollColumnItem()
}
