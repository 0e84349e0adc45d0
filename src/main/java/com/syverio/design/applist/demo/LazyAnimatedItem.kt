/*
 * Renders one lazy-list row by index: ItemContent is wrapped in AnimatedVisibility with a fade-in
 * from 0.3 alpha plus a vertical expand, and a 4.dp spacer follows unless the item equals
 * viewModel's last item. The row is read from the constructor's items list, but the last-item
 * check uses viewModel.items, so the trailing spacer is dropped only when both lists end with an
 * equal item.
 */
package com.syverio.design.applist.demo

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Creates an animated version of a lazy item
 */
class LazyAnimatedItem(
    private val items: List<ExampleItem>,
    private val viewModel: ExampleViewModel) : @Composable LazyItemScope.(Int) -> Unit
{
    @Composable
    override fun invoke(item: LazyItemScope, itemIndex: Int) {
        val exampleItem = items[itemIndex]

        // Height the item starts expanding from, kept across recompositions.
        val initialHeight =
            remember<(Int) -> Int> {
                { fullHeight -> fullHeight / 2 }
            }

        // The enter transition starts at half the measured height, e.g. 100px of a 200px item, at
        // 0.3 alpha.
        AnimatedVisibility(
            visible = true,
            enter =
            fadeIn(initialAlpha = 0.3f) +
                    expandVertically(
                        initialHeight = initialHeight
                    )
        ) {
            ItemContent(exampleItem)
        }

        // Don't add a spacer at the end.
        if (exampleItem != viewModel.items.lastOrNull()) {
            // separation space between items
            Spacer(
                modifier = Modifier
                    .height(4.dp)
            )
        }
    }
}
