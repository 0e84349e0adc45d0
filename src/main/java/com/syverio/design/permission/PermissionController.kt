/*
 * Remembers a Compose permission controller for a group of runtime permissions. It tracks whether
 * all of them are granted, and on request chooses between reporting a grant at once, showing a
 * rationale dialog and launching the system request. Granted state is Compose state keyed by the
 * sorted permission names, and it is copied into the shared permissionCache after each check and
 * each system result. An observer attached to the lifecycle calls checkPermission again.
 * autoRequest fires one request per controller instance. The rationale and settings dialogs are
 * drawn by the same composable from the dialog state.
 */
package com.syverio.design.permission

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.syverio.design.dialog.AppAlertDialog

/**
 * 权限控制器：查询授权状态、发起请求、引导到设置页
 */
interface PermissionController {
    /**
     * state bundles these values together with a request action; isShowingDialog is also true
     * while a system request is in flight.
     */
    val state: PermissionState
    val isGranted: Boolean
    val shouldShowRationale: Boolean
    val isShowingDialog: Boolean

    /** 重新检查授权状态 */
    fun checkPermission()

    /** 请求权限：需要说明时先显示说明对话框，否则直接发起系统请求 */
    fun requestPermission()

    /** 打开应用设置页 */
    fun openSettings()
}

/** 权限授权状态缓存，key 为排序后的权限名以逗号拼接 */
internal val permissionCache = mutableMapOf<String, Boolean>()

/**
 * Holds which dialog is showing, with null for none. RATIONALE is set by requestPermission and
 * SETTINGS by a system result that is a permanent denial.
 */
private enum class PermissionDialog { RATIONALE, SETTINGS }

/**
 * Walks the ContextWrapper chain through baseContext until it finds an Activity. It returns null
 * when the chain ends without one, for example with an application context.
 */
private fun Context.findActivity(): Activity? {
    var ctx = this
    while (ctx is ContextWrapper) {
        if (ctx is Activity) return ctx
        ctx = ctx.baseContext
    }
    return null
}

/**
 * 记住一个权限控制器。
 * 系统请求的结果经 [onResult] 回调：全部授予为 Granted；被拒且系统仍会显示说明为 Denied；
 * 被拒且不再显示说明为 PermanentlyDenied，同时弹出引导去设置的对话框。
 * 回到前台（ON_RESUME）时重新检查授权状态。
 */
@Composable
fun rememberPermissionController(
    permissionGroup: PermissionGroup,
    onResult: (PermissionResult) -> Unit,
    autoRequest: Boolean = false,
    rationaleTitle: String = "需要权限",
    rationaleMessage: String,
    permanentlyDeniedMessage: String,
    dismissOnTouchOutside: Boolean = true,
): PermissionController {
    val context = LocalContext.current
    val permissions = permissionGroup.permissions
    // Sorting makes the key independent of permission order, so [B, A] and [A, B] both give "A,B".
    // Granted state and the cache entry are both keyed by it.
    val cacheKey = permissions.sorted().joinToString(",")
    // Lets the launcher callback and the dialog buttons call the latest onResult without
    // recreating the controller.
    val currentOnResult by rememberUpdatedState(onResult)

    // Asks the system on every call and never reads permissionCache, so the result reflects the
    // current grant.
    fun notGranted() = permissions.filter {
        ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
    }

    // With no reachable Activity this returns false. requestPermission then goes straight to the
    // system request, and a later denial is reported as PermanentlyDenied.
    fun rationaleNeeded(denied: List<String>): Boolean {
        val activity = context.findActivity() ?: return false
        return denied.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
    }

    // Computed once per cacheKey and then changed only by checkPermission, requestPermission and
    // the launcher callback.
    var granted by remember(cacheKey) { mutableStateOf(notGranted().isEmpty()) }
    // True from the launch of a request until its result arrives.
    var requesting by remember { mutableStateOf(false) }
    var dialog by remember { mutableStateOf<PermissionDialog?>(null) }

    // The grant map passed to the callback is ignored; the still-denied list is read again from
    // the system.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { _ ->
        requesting = false
        val denied = notGranted()
        granted = denied.isEmpty()
        permissionCache[cacheKey] = granted
        // An empty denied list reports Granted. A denial that still allows a rationale reports
        // Denied. Any other denial opens the settings dialog and reports PermanentlyDenied.
        when {
            denied.isEmpty() -> currentOnResult(PermissionResult.Granted)
            rationaleNeeded(denied) -> currentOnResult(PermissionResult.Denied(denied, true))
            else -> {
                dialog = PermissionDialog.SETTINGS
                currentOnResult(PermissionResult.PermanentlyDenied(denied))
            }
        }
    }

    // Keyed on cacheKey and launcher, so a new permission group gets a new controller. Its getters
    // read the Compose state above on each access, so the values stay current.
    val controller = remember(cacheKey, launcher) {
        object : PermissionController {
            /**
             * Built anew on each read; its request action calls back into requestPermission.
             */
            override val state: PermissionState
                get() = PermissionState(granted, permissions, shouldShowRationale) { requestPermission() }
            override val isGranted: Boolean
                get() = granted
            /**
             * Consults the Activity on each read and is false once everything is granted.
             */
            override val shouldShowRationale: Boolean
                get() = !granted && rationaleNeeded(notGranted())
            override val isShowingDialog: Boolean
                get() = requesting || dialog != null

            override fun checkPermission() {
                granted = notGranted().isEmpty()
                permissionCache[cacheKey] = granted
            }

            /**
             * There are three cases. If everything is already granted, Granted is reported with no
             * system call. A denial that allows a rationale only opens the rationale dialog.
             * Otherwise only the still-denied permissions are launched; for example, a group of
             * two with one granted requests just the other one.
             */
            override fun requestPermission() {
                val denied = notGranted()
                if (denied.isEmpty()) {
                    granted = true
                    currentOnResult(PermissionResult.Granted)
                } else if (rationaleNeeded(denied)) {
                    dialog = PermissionDialog.RATIONALE
                } else {
                    requesting = true
                    launcher.launch(denied.toTypedArray())
                }
            }

            override fun openSettings() {
                PermissionUtils.openAppSettings(context)
            }
        }
    }

    // 从设置页等返回前台时刷新授权状态
    val lifecycleOwner = LocalLifecycleOwner.current
    // The observer re-checks through the controller. DisposableEffect removes it when the owner or
    // observer changes or when this composable leaves composition.
    val observer = rememberPermissionLifecycleObserver { controller.checkPermission() }
    DisposableEffect(lifecycleOwner, observer) {
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Runs once per controller instance, so with autoRequest a changed permission group is
    // requested again.
    LaunchedEffect(controller) {
        if (autoRequest && !controller.isGranted) controller.requestPermission()
    }

    // A dismiss request closes the dialog only when dismissOnTouchOutside is true, and it reports
    // nothing to onResult, unlike the rationale dialog's onDismiss, which reports Denied.
    val dismissRequest = { if (dismissOnTouchOutside) dialog = null }
    when (dialog) {
        // Confirm reads the denied list again at tap time before launching, because grants may
        // have changed while the dialog was open.
        PermissionDialog.RATIONALE -> AppAlertDialog(
            title = rationaleTitle,
            message = rationaleMessage,
            onConfirm = {
                dialog = null
                requesting = true
                launcher.launch(notGranted().toTypedArray())
            },
            onDismiss = {
                dialog = null
                currentOnResult(PermissionResult.Denied(notGranted(), true))
            },
            onDismissRequest = dismissRequest,
        )

        // Reuses rationaleTitle. Confirming opens the app settings, and the lifecycle re-check
        // picks up any change made there.
        PermissionDialog.SETTINGS -> AppAlertDialog(
            title = rationaleTitle,
            message = permanentlyDeniedMessage,
            confirmButton = "去设置",
            onConfirm = {
                dialog = null
                controller.openSettings()
            },
            onDismiss = { dialog = null },
            onDismissRequest = dismissRequest,
        )

        null -> Unit
    }
    return controller
}
