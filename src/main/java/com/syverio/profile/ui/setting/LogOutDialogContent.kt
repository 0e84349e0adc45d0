package com.syverio.profile.ui.setting

import androidx.compose.runtime.Composable
import com.syverio.design.dialog.AppDialogManager
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun LogOutDialogContent(vm: ProfileSettingVM, scope: CoroutineScope) {
    // Confirming sends LogOut on the caller's scope before closing. onCancel is the dismiss
    // action.
    LogOutDialog(
        onConfirm = {
            vm.sendUiIntent(scope) {
                ProfileSettingContract.UiIntent.LogOut
            }
            AppDialogManager.dismiss()
        },
        onCancel = {
            AppDialogManager.dismiss()
        }
    )
}
