/*
 * Maps each toast position to the Compose alignment that places it.
 */
package com.syverio.designsys.appui.toast

import androidx.compose.ui.Alignment

enum class AppToastPosition(
    val contentAlignment: Alignment
) {
    Top(Alignment.TopCenter),
    Center(Alignment.Center),
    Bottom(Alignment.BottomCenter)
}
