/*
 * Builds a demo screen that composes the dialog host from AppDialogManager and then a Scaffold
 * with a top app bar. The Scaffold's body stacks six dialog demos in a Column. The preview renders
 * the screen inside MaterialTheme.
 */
package com.syverio.design.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

/**
 * 对话框使用示例
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DialogExamples() {
    AppDialogManager.AppDialogHost()

    // The Scaffold passes the top bar's inset as padding, and the Column applies it so the demos
    // start below the bar.
    Scaffold(
        topBar = {
            TopAppBar(title = { Text("对话框示例") },)
        }
    ) { padding ->
        Column(modifier = Modifier.padding(padding)) {
            Demo0101_BasicReactive()
            Demo0102_CustomBuilder()
            Demo0201_LoadingWithProgress()
            Demo0301_BottomSheetDemo()
            Demo0302_BottomSheetLifecycle()
            Demo0402_NumberPicker()
        }
    }
}

@Preview(showBackground = true)
@Composable
fun DialogExamplesPreview() {
    // DialogExamples sets no theme of its own, so the preview wraps it in MaterialTheme to style
    // the Material 3 components.
    MaterialTheme {
        DialogExamples()
    }
}
