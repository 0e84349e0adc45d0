package com.syverio.designsys.effectdemo

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

private class FlashEffectContent(
    private val item: TodoItem,
    private val todoItems: MutableState<List<TodoItem>>
) {

    @Composable
    operator fun BoxScope.invoke(baseColor: Color) {
        // Both callbacks match by id, so they act on the current list entry, not the captured
        // item.
        TodoItemCard(
            item = item,
            onDelete = {
                todoItems.value = todoItems.value.filter { it.id != item.id }
            },
            onToggle = {
                todoItems.value = todoItems.value.map { todoItem ->
                    if (todoItem.id == item.id) {
                        // Toggling also clears isNew, the flag that makes an item flash, which
                        // ToggleTodoItem leaves unchanged.
                        todoItem.copy(isCompleted = !todoItem.isCompleted, isNew = false)
                    } else {
                        todoItem
                    }
                }
            },
            modifier = Modifier
        )
    }
}
