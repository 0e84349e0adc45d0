/*
 * Holds an app-wide dialog stack in Compose snapshot state: a map from key to content plus a list
 * that fixes display order. The show functions add entries and the dismiss functions remove them.
 * AppDialogHost draws every listed dialog in order, so the newest is drawn last.
 */
package com.syverio.design.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.rememberUpdatedState
import java.util.UUID

object AppDialogManager {
    private val dialogMap = mutableStateMapOf<Any, @Composable () -> Unit>()
    private val dialogOrder = mutableStateListOf<Any>()

    // 显示弹窗并指定显示的key
    fun show(
        key: Any,
        content: @Composable () -> Unit
    ) {
        dialogMap[key] = content
        // Showing an existing key again replaces its content but keeps its first position in the
        // order.
        if (!dialogOrder.contains(key)) dialogOrder.add(key)
    }

    // 显示弹窗，返回生成的key
    fun show(
        content: @Composable () -> Unit
    ): UUID {
        val uuid = UUID.randomUUID()
        show(uuid, content)
        return uuid
    }

    // 关闭顶部弹窗
    fun dismiss() {
        dismissTop()
    }

    // 关闭指定键的弹窗
    fun dismiss(key: Any) {
        if (dialogMap.containsKey(key)) {
            dialogMap.remove(key)
            dialogOrder.remove(key)
        }
    }

    // 关闭顶部弹窗
    fun dismissTop() {
        // On an empty stack this does nothing; otherwise it removes the most recently added key.
        if (dialogOrder.isEmpty()) return
        dismiss(dialogOrder.last())
    }

    // 关闭所有弹窗
    fun dismissAll() {
        dialogMap.clear()
        dialogOrder.clear()
    }

    // 弹窗显示
    @Composable
    fun AppDialogHost() {
        val map by rememberUpdatedState(dialogMap)
        val order by rememberUpdatedState(dialogOrder)
        order.forEach { key ->
            map[key]?.invoke()
        }
    }
}
