/*
 * Builds ready-made PermissionConfig values, one factory per permission group plus custom() for an
 * arbitrary list of permission strings, each pairing a PermissionGroup with the caller's callbacks
 * and Chinese default texts for the rationale and permanently-denied prompts that any argument can
 * override. Every factory only assembles and returns a config, with one exception:
 * backgroundLocation, on devices below Build.VERSION_CODES.Q (API level 29), runs onGranted
 * immediately. Callers pass the returned PermissionConfig on to whatever performs the request.
 * Callbacks therefore run later, when that request finishes. The PermissionResult types in the
 * same package (Granted, Denied with a rationale flag, PermanentlyDenied) describe the outcomes
 * such a request can report.
 */
package com.syverio.design.permission

import android.os.Build

/**
 * 权限预设配置
 * 提供常用组的开箱即用预设，自动 API 版本判断
 *
 * 使用示例：
 * ```kotlin
 * PermissionPresets.camera(
 *     onGranted = { /* 拍照 */ },
 *     onDenied = { /* 被拒绝 */ }
 * )
 * ```
 */
object PermissionPresets {

    // ==================== 预定义组 ====================

    /** 相机权限 */
    fun camera(
        onGranted: () -> Unit,
        onDenied: (() -> Unit)? = null,
        rationaleTitle: String = "需要相机权限",
        rationaleMessage: String = "需要相机权限来拍照",
        permanentlyDeniedMessage: String = "请在设置中允许使用相机，否则无法拍照",
        dismissOnTouchOutside: Boolean = true
    ) = PermissionConfig(
        group = PermissionGroup.Camera,
        rationaleTitle = rationaleTitle,
        rationaleMessage = rationaleMessage,
        permanentlyDeniedMessage = permanentlyDeniedMessage,
        onGranted = onGranted,
        onDenied = onDenied,
        dismissOnTouchOutside = dismissOnTouchOutside
    )

    /** 存储权限 */
    fun storage(
        onGranted: () -> Unit,
        onDenied: (() -> Unit)? = null,
        rationaleTitle: String = "需要存储权限",
        rationaleMessage: String = "需要存储权限来访问文件",
        permanentlyDeniedMessage: String = "请在设置中允许访问存储，否则无法选择文件",
        dismissOnTouchOutside: Boolean = true
    ) = PermissionConfig(
        group = PermissionGroup.Storage,
        rationaleTitle = rationaleTitle,
        rationaleMessage = rationaleMessage,
        permanentlyDeniedMessage = permanentlyDeniedMessage,
        onGranted = onGranted,
        onDenied = onDenied,
        dismissOnTouchOutside = dismissOnTouchOutside
    )

    /** 位置权限 */
    fun location(
        onGranted: () -> Unit,
        onDenied: (() -> Unit)? = null,
        rationaleTitle: String = "需要位置权限",
        rationaleMessage: String = "需要位置权限来获取当前位置",
        permanentlyDeniedMessage: String = "请在设置中允许访问位置信息",
        dismissOnTouchOutside: Boolean = true
    ) = PermissionConfig(
        group = PermissionGroup.Location,
        rationaleTitle = rationaleTitle,
        rationaleMessage = rationaleMessage,
        permanentlyDeniedMessage = permanentlyDeniedMessage,
        onGranted = onGranted,
        onDenied = onDenied,
        dismissOnTouchOutside = dismissOnTouchOutside
    )

    /** 麦克风权限 */
    fun microphone(
        onGranted: () -> Unit,
        onDenied: (() -> Unit)? = null,
        rationaleTitle: String = "需要麦克风权限",
        rationaleMessage: String = "需要麦克风权限来录制音频",
        permanentlyDeniedMessage: String = "请在设置中允许使用麦克风，否则无法录音",
        dismissOnTouchOutside: Boolean = true
    ) = PermissionConfig(
        group = PermissionGroup.Microphone,
        rationaleTitle = rationaleTitle,
        rationaleMessage = rationaleMessage,
        permanentlyDeniedMessage = permanentlyDeniedMessage,
        onGranted = onGranted,
        onDenied = onDenied,
        dismissOnTouchOutside = dismissOnTouchOutside
    )

    /** 日历权限 */
    fun calendar(
        onGranted: () -> Unit,
        onDenied: (() -> Unit)? = null,
        rationaleTitle: String = "需要日历权限",
        rationaleMessage: String = "需要日历权限来管理日程",
        permanentlyDeniedMessage: String = "请在设置中允许访问日历，否则无法管理日程",
        dismissOnTouchOutside: Boolean = true
    ) = PermissionConfig(
        group = PermissionGroup.Calendar,
        rationaleTitle = rationaleTitle,
        rationaleMessage = rationaleMessage,
        permanentlyDeniedMessage = permanentlyDeniedMessage,
        onGranted = onGranted,
        onDenied = onDenied,
        dismissOnTouchOutside = dismissOnTouchOutside
    )

    /** 通讯录权限 */
    fun contacts(
        onGranted: () -> Unit,
        onDenied: (() -> Unit)? = null,
        rationaleTitle: String = "需要联系人权限",
        rationaleMessage: String = "需要联系人权限来访问通讯录",
        permanentlyDeniedMessage: String = "请在设置中允许访问联系人，否则无法查看通讯录",
        dismissOnTouchOutside: Boolean = true
    ) = PermissionConfig(
        group = PermissionGroup.Contacts,
        rationaleTitle = rationaleTitle,
        rationaleMessage = rationaleMessage,
        permanentlyDeniedMessage = permanentlyDeniedMessage,
        onGranted = onGranted,
        onDenied = onDenied,
        dismissOnTouchOutside = dismissOnTouchOutside
    )

    /** 电话权限 */
    fun phone(
        onGranted: () -> Unit,
        onDenied: (() -> Unit)? = null,
        rationaleTitle: String = "需要电话权限",
        rationaleMessage: String = "需要电话权限来拨打电话和管理通话记录",
        permanentlyDeniedMessage: String = "请在设置中允许电话相关权限，否则无法使用通话功能",
        dismissOnTouchOutside: Boolean = true
    ) = PermissionConfig(
        group = PermissionGroup.Phone,
        rationaleTitle = rationaleTitle,
        rationaleMessage = rationaleMessage,
        permanentlyDeniedMessage = permanentlyDeniedMessage,
        onGranted = onGranted,
        onDenied = onDenied,
        dismissOnTouchOutside = dismissOnTouchOutside
    )

    /** 短信权限 */
    fun sms(
        onGranted: () -> Unit,
        onDenied: (() -> Unit)? = null,
        rationaleTitle: String = "需要短信权限",
        rationaleMessage: String = "需要短信权限来发送和接收短信",
        permanentlyDeniedMessage: String = "请在设置中允许短信相关权限，否则无法使用短信功能",
        dismissOnTouchOutside: Boolean = true
    ) = PermissionConfig(
        group = PermissionGroup.SMS,
        rationaleTitle = rationaleTitle,
        rationaleMessage = rationaleMessage,
        permanentlyDeniedMessage = permanentlyDeniedMessage,
        onGranted = onGranted,
        onDenied = onDenied,
        dismissOnTouchOutside = dismissOnTouchOutside
    )

    /** 通知权限 */
    fun notifications(
        onGranted: () -> Unit,
        onDenied: (() -> Unit)? = null,
        rationaleTitle: String = "需要通知权限",
        rationaleMessage: String = "需要通知权限来发送重要消息提醒",
        permanentlyDeniedMessage: String = "请在设置中允许通知权限，否则将无法收到重要消息",
        dismissOnTouchOutside: Boolean = true
    ) = PermissionConfig(
        group = PermissionGroup.Notifications,
        rationaleTitle = rationaleTitle,
        rationaleMessage = rationaleMessage,
        permanentlyDeniedMessage = permanentlyDeniedMessage,
        onGranted = onGranted,
        onDenied = onDenied,
        dismissOnTouchOutside = dismissOnTouchOutside
    )

    /** 后台位置权限（Android 10+，旧版直接回调 onGranted） */
    fun backgroundLocation(
        onGranted: () -> Unit,
        onDenied: (() -> Unit)? = null,
        rationaleTitle: String = "需要后台位置权限",
        rationaleMessage: String = "需要后台定位权限来持续获取位置信息",
        permanentlyDeniedMessage: String = "请在设置中允许后台定位权限，否则无法在后台获取位置",
        dismissOnTouchOutside: Boolean = true
    ): PermissionConfig {
        // Android 10 以下直接回调 onGranted，并返回空权限组
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Below API level 29 the caller's onGranted runs synchronously inside this factory
            // call, before the config is returned and before anything is requested. For example,
            // on an API 28 device, calling backgroundLocation(onGranted = { startTracking() })
            // runs startTracking() during the call itself. Callers must therefore be ready for
            // their granted logic to run at construction time, not after a later request. This
            // branch never calls the caller's onDenied.
            onGranted()
            // The returned config holds an empty Custom group, a no-op onGranted and a null
            // onDenied, so none of the caller's callbacks are stored in it. Passing it on later
            // cannot run the caller's onGranted a second time or reach the caller's onDenied. The
            // rationale, permanently-denied texts and dismissOnTouchOutside are still copied
            // through unchanged, so the returned object has the same shape as one from the API 29+
            // path.
            return PermissionConfig(
                group = PermissionGroup.Custom(emptyList()),
                rationaleTitle = rationaleTitle,
                rationaleMessage = rationaleMessage,
                permanentlyDeniedMessage = permanentlyDeniedMessage,
                onGranted = {},
                onDenied = null,
                dismissOnTouchOutside = dismissOnTouchOutside
            )
        }

        // On API level 29 and above this behaves like the other factories. It returns a
        // BackgroundLocation config that carries the caller's own onGranted and onDenied, and it
        // invokes neither of them here. Those callbacks run only when the returned config is later
        // used to make the request.
        return PermissionConfig(
            group = PermissionGroup.BackgroundLocation,
            rationaleTitle = rationaleTitle,
            rationaleMessage = rationaleMessage,
            permanentlyDeniedMessage = permanentlyDeniedMessage,
            onGranted = onGranted,
            onDenied = onDenied,
            dismissOnTouchOutside = dismissOnTouchOutside
        )
    }

    // ==================== 自定义组 ====================

    /** 自定义组合权限 */
    fun custom(
        permissions: List<String>,
        onGranted: () -> Unit,
        onDenied: (() -> Unit)? = null,
        rationaleTitle: String = "需要权限",
        rationaleMessage: String,
        permanentlyDeniedMessage: String,
        dismissOnTouchOutside: Boolean = true
    ) = PermissionConfig(
        group = PermissionGroup.Custom(permissions),
        rationaleTitle = rationaleTitle,
        rationaleMessage = rationaleMessage,
        permanentlyDeniedMessage = permanentlyDeniedMessage,
        onGranted = onGranted,
        onDenied = onDenied,
        dismissOnTouchOutside = dismissOnTouchOutside
    )
}
