/*
 * Builds a panel that edits the flash interval and duration through two sliders and drives a
 * GlobalFlashManager with two buttons. The caller owns the MutableState holders, so slider moves
 * and the periodic flag persist across recompositions and are shared with other readers. Flash
 * calls receive the Int values read at click time, together with the caller's coroutine scope.
 */
package com.syverio.designsys.effectdemo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syverio.designsys.coutdowns.GlobalFlashManager
import kotlinx.coroutines.CoroutineScope

@Composable
private fun ColumnScope.FlashControls(
    flashInterval: MutableState<Int>,
    flashDuration: MutableState<Int>,
    flashManager: GlobalFlashManager,
    scope: CoroutineScope,
    isPeriodicFlashActive: MutableState<Boolean>
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = "全局闪烁控制",
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold
        )

        // 闪烁间隔设置
        Text(text = "闪烁间隔: ${flashInterval.value}秒")
        // With steps = 4 there are six positions spaced 0.8 apart (1, 1.8, 2.6, 3.4, 4.2, 5), and
        // toInt truncates them to 1, 1, 2, 3, 4, 5.
        Slider(
            value = flashInterval.value.toFloat(),
            onValueChange = { flashInterval.value = it.toInt() },
            valueRange = 1f..5f,
            steps = 4
        )

        // 闪烁持续时间设置
        Text(text = "闪烁持续时间: ${flashDuration.value}毫秒")
        // With steps = 7 there are nine positions spaced 87.5 apart, so truncation stores values
        // such as 187, 275 and 362.
        Slider(
            value = flashDuration.value.toFloat(),
            onValueChange = { flashDuration.value = it.toInt() },
            valueRange = 100f..800f,
            steps = 7
        )

        // 控制按钮
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The one-shot flash uses the duration as it stands when clicked.
            Button(
                onClick = {
                    flashManager.triggerFlash(flashDuration.value, scope)
                },
                modifier = Modifier.weight(1f)
            ) {
                Text("手动闪烁一次")
            }

            // One button toggles periodic flashing, and isPeriodicFlashActive chooses both the
            // action and the button's look.
            Button(
                onClick = {
                    if (isPeriodicFlashActive.value) {
                        flashManager.stopFlash()
                        isPeriodicFlashActive.value = false
                    } else {
                        // The interval and duration are passed as plain Ints, so later slider
                        // moves do not change a run already started.
                        flashManager.startPeriodicFlash(
                            flashInterval.value,
                            flashDuration.value,
                            scope
                        )
                        isPeriodicFlashActive.value = true
                    }
                },
                modifier = Modifier.weight(1f),
                colors = if (isPeriodicFlashActive.value) {
                    ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
                } else {
                    ButtonDefaults.buttonColors()
                }
            ) {
                Text(if (isPeriodicFlashActive.value) "停止周期闪烁" else "开始周期闪烁")
            }
        }
    }
}
