/*
 * Both composables gate UI on a special permission through a SpecialPermissionHandler. They read
 * the granted state from the handler, explain it in an AppAlertDialog, and on confirm let the
 * handler start the request through an activity-result launcher. When that screen returns, the
 * state is read again from the handler rather than from the result, and the caller is told.
 * RequestSpecialPermission opens its dialog at once and shows content only when granted.
 * ManualSpecialPermission always shows content and lets it open the dialog.
 */
package com.syverio.design.permission

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.syverio.design.dialog.AppAlertDialog
import com.syverio.design.dialog.AppDialogManager

/**
 * Special permissions that need launcher
 */
@Composable
fun RequestSpecialPermission(
    permissionHandler: SpecialPermissionHandler,
    permissionName: String = permissionHandler.getPermissionName(),
    permissionDescription: String = permissionHandler.getPermissionDescription(),
    showDialog: Boolean = true,
    onGranted: () -> Unit,
    onDenied: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    val context = LocalContext.current

    // The state is read once, on first composition. After that it changes only in the launcher
    // callback, so a grant made any other way is not seen here.
    var isPermissionGranted by remember { mutableStateOf(permissionHandler.isPermissionGranted(context)) }

    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // Check if permission was granted
        isPermissionGranted = permissionHandler.isPermissionGranted(context)
        // onGranted fires only after returning from the launched screen. If the permission was
        // already granted at first composition, it is never called.
        if (isPermissionGranted) {
            onGranted()
        } else {
            onDenied?.invoke()
        }
    }

    // This is computed once by remember. Changing showDialog later neither opens nor closes the
    // dialog.
    var showPermissionDialog by remember { mutableStateOf(showDialog && !isPermissionGranted) }

    if (showPermissionDialog) {
        // With an empty onDismissRequest, only the two buttons close the dialog.
        AppAlertDialog(
            title = permissionName,
            message = permissionDescription,
            confirmButton = "去设置",
            onConfirm = {
                permissionHandler.requestPermission(context, launcher)
                showPermissionDialog = false
            },
            onDismiss = {
                showPermissionDialog = false
                onDenied?.invoke()
            },
            onDismissRequest = {}
        )
    }

    // If the user dismisses the dialog while not granted, nothing renders and the dialog does not
    // return.
    if (isPermissionGranted) {
        content()
    }
}

/**
 * Special permissions requested manually through the request callback passed to the content
 */
@Composable
fun ManualSpecialPermission(
    permissionHandler: SpecialPermissionHandler,
    checkOnLaunch: Boolean = true,
    permissionName: String = permissionHandler.getPermissionName(),
    permissionDescription: String = permissionHandler.getPermissionDescription(),
    onResult: (Boolean) -> Unit,
    content: @Composable (isGranted: Boolean, requestPermission: () -> Unit) -> Unit
) {
    val context = LocalContext.current
    var hasPermission by remember { mutableStateOf(permissionHandler.isPermissionGranted(context)) }

    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // Check if permission was granted
        hasPermission = permissionHandler.isPermissionGranted(context)
        // This is reported on every return from the launcher, whether the permission was granted
        // or not.
        onResult(hasPermission)
    }

    // The dialog starts hidden and opens only through the callback handed to content.
    var showPermissionDialog by remember { mutableStateOf(false) }

    if (showPermissionDialog) {
        AppAlertDialog(
            title = permissionName,
            message = permissionDescription,
            confirmButton = "去设置",
            onConfirm = {
                permissionHandler.requestPermission(context, launcher)
                showPermissionDialog = false
                AppDialogManager.dismiss()
            },
            onDismiss = {
                showPermissionDialog = false
                onResult(hasPermission)
            },
            onDismissRequest = {}
        )
    }

    // Check permission when component launches
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once each time this composable enters composition.
        if (checkOnLaunch) {
            hasPermission = permissionHandler.isPermissionGranted(context)
            onResult(hasPermission)
        }
    }

    // The callback only shows the dialog. The actual request starts when the user confirms.
    content(hasPermission) { showPermissionDialog = true }
}
