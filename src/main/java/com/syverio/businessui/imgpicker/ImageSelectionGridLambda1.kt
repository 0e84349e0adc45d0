/*
 * Holds, as a shared composable lambda, a small white 16dp close icon to be used as the content of
 * a delete button.
 */
package com.syverio.businessui.imgpicker

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * 删除按钮
 */
internal val imageSelectionGridLambda1: @Composable () -> Unit = @Composable {
    // The string argument is the contentDescription that accessibility services announce for this
    // icon.
    Icon(
        Icons.Default.Close,
        "删除",
        Modifier.size(16.dp),
        tint = Color.White
    )
}
