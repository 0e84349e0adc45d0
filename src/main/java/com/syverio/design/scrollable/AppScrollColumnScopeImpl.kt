/*
 * Collects the entries declared through the scroll column DSL into an ordered list of
 * ScrollColumnItem values, in call order. Each entry gets a running index, and its key falls back
 * to that index when none is given. Regular, sticky header and collapsible entries are appended
 * the same way, and getItems hands the list to whatever renders it. Collapsible entries keep their
 * expanded flag in the shared AppScrollColumnState, keyed by index, so the flag is seeded once and
 * later passes that reuse the same state keep a user's toggle.
 */
package com.syverio.design.scrollable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import com.syverio.design.modifier.debounceClick

class AppScrollColumnScopeImpl(
    private val state: AppScrollColumnState
) : AppScrollColumnScope {

    private val itemList = mutableListOf<ScrollColumnItem>()
    /**
     * Counts every entry across all DSL calls on this instance, so indexes are unique within one
     * scope and never reset; a new scope starts again at 0.
     */
    private var currentIndex = 0

    override fun item(
        key: Any?,
        contentType: Any?,
        content: @Composable () -> Unit
    ) {
        // Post-increment means the first entry gets index 0 and the next gets 1; with a null key,
        // that index also serves as the key.
        val index = currentIndex++
        val itemKey = key ?: index
        itemList.add(
            ScrollColumnItem.RegularItem(
                index = index,
                key = itemKey,
                contentType = contentType,
                content = content
            )
        )
    }

    override fun items(
        count: Int,
        key: ((index: Int) -> Any)?,
        contentType: ((index: Int) -> Any?)?,
        itemContent: @Composable (index: Int) -> Unit
    ) {
        // The local index passed to key, contentType and itemContent runs from 0 until count,
        // while itemIdx is the global position; after two item calls, items(3) maps local 0, 1, 2
        // to global 2, 3, 4. A count of zero or less adds nothing.
        repeat(count) { index ->
            val itemIdx = currentIndex++
            val itemKey = key?.invoke(index) ?: itemIdx
            val itemType = contentType?.invoke(index)
            itemList.add(
                ScrollColumnItem.RegularItem(
                    index = itemIdx,
                    key = itemKey,
                    contentType = itemType,
                    content = { itemContent(index) }
                )
            )
        }
    }

    override fun <T> items(
        items: List<T>,
        key: ((item: T) -> Any)?,
        contentType: ((item: T) -> Any?)?,
        itemContent: @Composable (item: T) -> Unit
    ) {
        // Each element takes the next global index, and an empty list leaves currentIndex
        // unchanged.
        items.forEach { item ->
            val itemIdx = currentIndex++
            val itemKey = key?.invoke(item) ?: itemIdx
            val itemType = contentType?.invoke(item)
            itemList.add(
                ScrollColumnItem.RegularItem(
                    index = itemIdx,
                    key = itemKey,
                    contentType = itemType,
                    content = { itemContent(item) }
                )
            )
        }
    }

    override fun stickyHeader(
        key: Any?,
        contentType: Any?,
        content: @Composable () -> Unit
    ) {
        val index = currentIndex++
        val itemKey = key ?: index
        itemList.add(
            ScrollColumnItem.StickyHeaderItem(
                index = index,
                key = itemKey,
                contentType = contentType,
                content = content
            )
        )
    }

    override fun collapsibleItem(
        key: Any?,
        initiallyExpanded: Boolean,
        header: @Composable (isExpanded: Boolean, onToggle: () -> Unit) -> Unit,
        content: @Composable AnimatedVisibilityScope.() -> Unit
    ) {
        val index = currentIndex++
        val itemKey = key ?: index

        // Seeding only when the index is absent stops a later pass, even with a different
        // initiallyExpanded, from overwriting a toggled flag.
        if (!state.collapsibleItemStates.containsKey(index)) {
            state.collapsibleItemStates[index] = initiallyExpanded
        }

        itemList.add(
            ScrollColumnItem.CollapsibleItem(
                index = index,
                key = itemKey,
                content = {
                    val isExpanded = state.collapsibleItemStates[index] ?: initiallyExpanded
                    val visibleState = remember { MutableTransitionState(isExpanded) }
                    LaunchedEffect(isExpanded) {
                        // The remembered transition state keeps its first value across
                        // recompositions, so this effect is what moves AnimatedVisibility toward a
                        // changed flag.
                        visibleState.targetState = isExpanded
                    }
                    val onToggle = { state.toggleCollapsibleItem(index) }

                    Column {
                        // Header row toggles the expanded state of this item
                        Box(
                            modifier = Modifier
                                .clip(RectangleShape)
                                .debounceClick(
                                    interactionSource = remember { MutableInteractionSource() },
                                    onClick = { onToggle() }
                                )
                        ) {
                            // The header also receives onToggle, so both a tap on the surrounding
                            // box and an explicit call from header content flip the same flag.
                            header(isExpanded) { onToggle() }
                        }
                        AnimatedVisibility(
                            visibleState = visibleState,
                            enter = expandVertically() + fadeIn(),
                            exit = shrinkVertically() + fadeOut()
                        ) {
                            content()
                        }
                    }
                }
            )
        )
    }

    /**
     * Returns the backing list itself, so changes made by the caller show up in this scope's
     * items.
     */
    fun getItems(): MutableList<ScrollColumnItem> = itemList
}
