/*
 * Renders an AppRadioSheetBuilder holding two items at the bottom center of a full-screen gray
 * box, calling Build directly.
 */
package com.syverio.designsys.appui.sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
private fun BuildTest() {
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Gray),
        contentAlignment = Alignment.BottomCenter
    ) {
        // clickOutsideDismiss is false here, overriding the AppSheetBuilder default of true.
        val t = AppRadioSheetBuilder(
            items = setOf("1", "2"),
            clickOutsideDismiss = false
        )
        t.Build()
    }
}
