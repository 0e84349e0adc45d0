/*
 * Callable that replaces the shared list with a copy lacking every item whose id matches the
 * captured one.
 */
package com.syverio.designsys.effectdemo

import androidx.compose.runtime.MutableState

private class RemoveTodoItem(
    private val todoItems: MutableState<List<TodoItem>>,
    private val item: TodoItem
) : () -> Unit {

    override operator fun invoke() {
        todoItems.value = todoItems.value.filter { it.id != item.id }
    }
}
