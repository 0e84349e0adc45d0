/*
 * Holds, as a reusable composable lambda, a 20dp delete icon tinted with the theme's
 * onErrorContainer color, so its color follows the active Material3 scheme.
 */
package com.syverio.businessui.imgpicker

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 删除照片图标
 */
internal val matisseImageSelectorLambda1: @Composable () -> Unit = @Composable {
    // The second argument is the contentDescription that screen readers announce in place of the
    // icon.
    Icon(
        Icons.Default.Delete,
        "删除照片",
        Modifier.size(20.dp),
        tint = MaterialTheme.colorScheme.onErrorContainer
    )
}
