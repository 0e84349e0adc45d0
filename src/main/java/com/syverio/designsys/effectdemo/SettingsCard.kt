/*
 * Shows a settings card with two sliders, but only while showSettings is true. The sliders write
 * the flash interval and the animation duration straight into shared integer states. Each slider
 * reads its state as a float and writes back an int, so the card both displays and edits the
 * values that other code reads.
 */
package com.syverio.designsys.effectdemo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

private class SettingsCard(
    private val showSettings: MutableState<Boolean>,
    private val flashInterval: MutableState<Int>,
    private val animationDuration: MutableState<Int>
) {

    @Composable
    operator fun invoke(modifier: Modifier) {
        // When false, nothing is emitted at all, so the card takes no layout space.
        if (showSettings.value) {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .then(modifier),
            ) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "效果设置",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold
                    )

                    Spacer(modifier = Modifier.height(16.dp))

                    // 闪烁间隔设置
                    Text("闪烁间隔: ${flashInterval.value}秒")
                    Slider(
                        value = flashInterval.value.toFloat(),
                        onValueChange = { flashInterval.value = it.toInt() },
                        valueRange = 1f..5f,
                        steps = 4
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    // 动画持续时间设置
                    Text("动画持续时间: ${animationDuration.value}ms")
                    // steps = 4 adds four interior stops, giving six positions 160 apart: 200,
                    // 360, 520, 680, 840 and 1000 ms. Each is a whole number, so toInt keeps it
                    // exactly.
                    Slider(
                        value = animationDuration.value.toFloat(),
                        onValueChange = { animationDuration.value = it.toInt() },
                        valueRange = 200f..1000f,
                        steps = 4
                    )
                }
            }
        }
    }

}
