/*
 * Draws a Material 3 top app bar holding only a fixed title; the opt-in is required because
 * TopAppBar is marked experimental.
 */
package com.syverio.design.dialog

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable

internal object DialogExamplesLambda5 {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun invoke() {
        TopAppBar(title = { Text("弹窗示例") })
    }
}
