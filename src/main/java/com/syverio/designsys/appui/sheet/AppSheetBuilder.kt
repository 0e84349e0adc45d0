package com.syverio.designsys.appui.sheet

import androidx.compose.runtime.Composable
import com.syverio.designsys.appui.AppUIManager

/**
 * Base class for all popup components shown above a sheet.
 */
abstract class AppSheetBuilder(
    var clickOutsideDismiss: Boolean = true,
) {
    /**
     * Render the concrete sheet content.
     */
    @Composable
    abstract fun Build()

    /**
     * Dismiss this popup.
     */
    fun dismiss() {
        // dismiss 的入口统一为 hideSheet
        AppUIManager.hideSheet(this)
    }
}
