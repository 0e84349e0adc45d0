/*
 * Shows a two-button permission prompt from an AppPermissionContent's title and content,
 * forwarding confirm to onNextStep and dismiss to onDismiss.
 */
package com.syverio.businessui.permission

import androidx.compose.runtime.Composable
import com.syverio.design.dialog.AppAlertDialog

@Composable
fun AppPermissionConfirmDialog(
    describe: AppPermissionContent,
    onNextStep: () -> Unit,
    onDismiss: () -> Unit
) {


    AppAlertDialog(
        title = describe.title,
        message = describe.content,
        confirmButton = "下一步",
        onConfirm = onNextStep,
        dismissButton = "不允许",
        onDismiss = onDismiss,
        onDismissRequest = {}
    )

}

/**
 * Puts the permission name and its use into a fixed sentence.
 */
internal fun buildContent(permission: String, useInfo: String): String {
    return "请点击【下一步】允许$permission，用于$useInfo"
}
