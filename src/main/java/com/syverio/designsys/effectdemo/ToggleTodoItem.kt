/*
 * Callable that flips isCompleted on every item whose id matches the captured item. It copies the
 * other items unchanged into a new list and assigns that list to the shared state.
 */
package com.syverio.designsys.effectdemo

import androidx.compose.runtime.MutableState

private class ToggleTodoItem(
    private val todoItems: MutableState<List<TodoItem>>,
    private val item: TodoItem
) : () -> Unit {

    override operator fun invoke() {
        todoItems.value = todoItems.value.map { todoItem ->
            if (todoItem.id == item.id) {
                todoItem.copy(isCompleted = !todoItem.isCompleted)
            } else {
                todoItem
            }
        }
    }
}
