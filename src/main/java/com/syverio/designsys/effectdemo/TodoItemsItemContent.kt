package com.syverio.designsys.effectdemo

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.syverio.designsys.effect.AnimationEffect
import com.syverio.designsys.effect.AnimationType
import com.syverio.designsys.effect.FlashEffect

/*
 * ================================================================================================
 * CONTENT
 * ================================================================================================
 */

internal class TodoItemsItemContent(
    private val items: List<TodoItem>,
    private val flashInterval: MutableState<Long>,
    private val todoItems: MutableState<List<TodoItem>>,
    private val animationDuration: MutableState<Long>
) :
    @Composable LazyItemScope.(index: Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The index must lie within items; an index past its end throws IndexOutOfBoundsException.
        val item = items[index]
        // Branch order sets precedence: isNew is tested first, so a new item flashes even if it is
        // also an open priority item, and it never bounces.
        when {
            item.isNew -> {
                // Only the interval comes from shared state and is read again on each composition;
                // the duration is fixed at 800 ms, and the colors move between tertiaryContainer
                // and surface.
                FlashEffect(
                    intervalMs = flashInterval.value,
                    durationMs = 800,
                    highlightColor = MaterialTheme.colorScheme.tertiaryContainer,
                    normalColor = MaterialTheme.colorScheme.surface,
                ) {
                    // The delete callback keeps every item whose id differs, so all entries that
                    // share this id are removed.
                    TodoItemCard(
                        item = item,
                        onDelete = {
                            todoItems.value = todoItems.value.filter { it.id != item.id }
                        },
                        onToggleComplete = {
                            todoItems.value = todoItems.value.map {
                                // Toggling flips isCompleted through copy on each item with this
                                // id and passes the others through unchanged, e.g. toggling b in
                                // [a open, b open] gives [a open, b done].
                                if (it.id == item.id) {
                                    it.copy(isCompleted = !it.isCompleted)
                                } else {
                                    it
                                }
                            }
                        },
                    )
                }
            }

            // A completed priority item fails this test and falls to the plain card, so it shows
            // no bounce.
            item.isPriority && !item.isCompleted -> {
                // isActive is always true here, so the bounce runs for as long as this branch is
                // chosen. The card receives animModifier, so the motion is applied to it.
                AnimationEffect(
                    animationType = AnimationType.BOUNCE,
                    durationMs = animationDuration.value,
                    isActive = true
                ) { animModifier ->
                    TodoItemCard(
                        item = item,
                        onDelete = {
                            todoItems.value = todoItems.value.filter { it.id != item.id }
                        },
                        onToggleComplete = {
                            todoItems.value = todoItems.value.map {
                                if (it.id == item.id) {
                                    it.copy(isCompleted = !it.isCompleted)
                                } else {
                                    it
                                }
                            }
                        },
                        modifier = animModifier,
                    )
                }
            }

            else -> {
                TodoItemCard(
                    item = item,
                    onDelete = {
                        todoItems.value = todoItems.value.filter { it.id != item.id }
                    },
                    onToggleComplete = {
                        todoItems.value = todoItems.value.map {
                            if (it.id == item.id) {
                                it.copy(isCompleted = !it.isCompleted)
                            } else {
                                it
                            }
                        }
                    },
                )
            }
        }
    }
}
