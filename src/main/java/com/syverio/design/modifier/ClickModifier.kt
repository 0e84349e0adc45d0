/*
 * Lets a click through only while a gate flag is true. Each accepted click runs onClick and then
 * closes the gate, and a LaunchedEffect keyed on the flag reopens it after debounceInterval. With
 * the default 300 ms, a second tap 100 ms later is dropped, while one after about 300 ms runs.
 */
package com.syverio.design.modifier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.Role
import kotlinx.coroutines.delay

/**
 * 防抖动点击Modifier
 *
 * @param debounceInterval 防抖动间隔（毫秒）
 * @param enabled 是否启用点击
 * @param onClickLabel 点击效果的内容描述
 * @param interactionSource 交互源
 * @param role 语义角色
 * @param onClick 点击回调
 */
@Composable
fun Modifier.debounceClick(
    debounceInterval: Long = 300L,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    role: Role? = null,
    onClick: () -> Unit
): Modifier = composed {
    // Remembered inside composed, so each element that uses this modifier has its own flag.
    var clickable by remember { mutableStateOf(true) }

    // 点击后等待防抖间隔，再恢复可点击状态
    LaunchedEffect(clickable) {
        if (!clickable) {
            delay(debounceInterval)
            clickable = true
        }
    }

    // Keyed on onClick, so a new callback gets a new wrapper.
    val debouncedClick = remember(onClick) {
        {
            if (clickable) {
                onClick()
                // Flipping the flag changes the effect key above, which starts the delay.
                clickable = false
            }
        }
    }

    // With indication set to null, no ripple is drawn on press.
    this.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
        onClick = debouncedClick
    )
}
