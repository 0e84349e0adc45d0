/*
 * Base for dialog content: subclasses draw in Build, which receives the dialog's id so content can
 * close itself through dismiss, which forwards to AppUIManager.hideDialog.
 */
package com.syverio.designsys.appui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

import com.syverio.designsys.appui.AppUIManager

abstract class AppDialogBuilder(
    var clickOutsideDismiss: Boolean = false,
    var contentAlignment: Alignment = Alignment.Center
) {

    @Composable
    abstract fun Build(id: Int)

    companion object {
        fun dismiss(id: Int) {
            AppUIManager.hideDialog(id)
        }
    }
}
