/*
 * Shows the reading-history delete confirmation dialog and wires its buttons to the view model and
 * the global dialog manager.
 */
package com.syverio.bookshelf.history

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.syverio.design.dialog.AppDialogManager
import kotlinx.coroutines.CoroutineScope

class ReadHistoryConfirmDeleteContent(
    private val vm: ReadHistoryVM,
    private val scope: CoroutineScope,
    private val uiState: State<ReadHistoryContract.UiState>,
) {

    @Composable
    operator fun invoke() {
        //删除权限提示框
        val isLogin = uiState.value.isLogin ?: false
        ConfirmDelDialog(
            isLogin = isLogin,
            onDismiss = { AppDialogManager.dismiss() },
            onConfirm = {
                handleIntent(vm, scope, ReadHistoryContract.UiIntent.RemoveReadHistory)
                AppDialogManager.dismiss()
            })
    }
}
