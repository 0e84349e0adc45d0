/*
 * Shows a bottom sheet of playback speed choices, but only while show is true. Tapping a row turns
 * its label into a float with multiplierToFloat, passes it to onClickMultiplier, then calls
 * onDismiss. The row for currentMultiplier is highlighted using floatToMultiplierIndex. Both
 * helpers must agree with the label order in this list.
 */
package com.syverio.hot.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color22
import com.syverio.design.theme.color3D
import com.syverio.design.theme.colorFF8C00
import com.syverio.designsys.text.AppText

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VideoSpeedDialog(
    show: Boolean,
    currentMultiplier: Float,
    onClickMultiplier: (Float) -> Unit,
    onDismiss: () -> Unit,
) {
    if (!show) return
    // floatToMultiplierIndex returns positions in this list, so reordering or adding labels means
    // updating both helpers.
    val multipliers = listOf("4.0x", "2.0x", "正常", "0.75x", "0.5x")
    ModalBottomSheet(
        onDismissRequest = { onDismiss() },
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        containerColor = Color.White
    ) {
        AppText(
            text = "倍数",
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 17.dp),
            color = color22,
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )

        LazyColumn {
            // The highlight compares each row's index with the helper's index. For example, 0.75f
            // gives 3 and colors "0.75x", while an unlisted speed such as 1.5f falls back to 2 and
            // highlights "正常".
            itemsIndexed(multipliers) { index, it ->

                val textColor = if (index == floatToMultiplierIndex(currentMultiplier)) {
                    colorFF8C00
                } else {
                    color3D
                }

                AppText(
                    text = it,
                    modifier = Modifier
                        .fillMaxWidth()
                        .debounceClick {
                            // The speed is reported before onDismiss, so the caller gets the new
                            // value even though the sheet is then closed.
                            onClickMultiplier(multiplierToFloat(it))
                            onDismiss()
                        }
                        .padding(vertical = 17.dp),
                    color = textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * Turns a label back into its speed, and any label not listed here becomes 1.0f.
 */
internal fun multiplierToFloat(multiplier: String): Float {
    return when (multiplier) {
        "正常" -> 1.0f
        "0.5x" -> 0.5f
        "2.0x" -> 2.0f
        "4.0x" -> 4.0f
        "0.75x" -> 0.75f
        else -> 1.0f // 默认值
    }
}

internal fun floatToMultiplierIndex(multiplier: Float): Int {
    // The match uses exact float equality, so a computed value like 0.7499f falls to the else
    // branch.
    return when (multiplier) {
        4.0f -> 0
        2.0f -> 1
        1.0f -> 2
        0.75f -> 3
        0.5f -> 4
        else -> 2 // 默认值
    }
}
