package com.syverio.design.permission

import android.Manifest
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * 权限相关的扩展函数
 * 提供更便捷的 API 来处理权限请求
 */
object PermissionExtensions {

    /**
     * 快速请求位置权限
     *
     * @param includeBackground 是否包含后台位置权限
     * @param title 权限说明消息
     * @param message 权限被永久拒绝时的消息
     * @param onGranted 权限被授予时的回调
     * @param onDenied 权限被拒绝时的回调
     * @param content 权限组件内容区域
     */
    @Composable
    fun RequestLocationPermission(
        includeBackground: Boolean = false,
        title: String = "需要位置权限来获取当前位置",
        message: String = "请在设置中允许访问位置信息",
        onGranted: () -> Unit,
        onDenied: (() -> Unit)? = null,
        content: @Composable () -> Unit
    ) {
        // Below API 29 (Q), includeBackground has no effect and the foreground location preset is
        // requested.
        val config = if (includeBackground && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            PermissionPresets.backgroundLocation(
                onGranted = onGranted,
                onDenied = onDenied,
                rationaleMessage = title,
                permanentlyDeniedMessage = message
            )
        } else {
            PermissionPresets.location(
                onGranted = onGranted,
                onDenied = onDenied,
                rationaleMessage = title,
                permanentlyDeniedMessage = message
            )
        }

        PermissionRequest(
            config = config,
            content = content
        )
    }

    /**
     * 手动请求位置权限 - 通过插槽控制何时触发权限弹窗
     *
     * 使用场景：
     * - 需要在特定操作后才请求权限
     * - 避免页面加载时立即触发权限请求
     * - 例如：地图应用在用户点击"定位"按钮后才请求权限
     *
     * @param includeBackground 是否包含后台位置权限
     * @param autoComplete 是否在权限授予/拒绝后自动完成，默认为 false
     * @param title 权限说明消息
     * @param message 权限被永久拒绝时的消息
     * @param onResult 权限请求结果回调
     * @param content 插槽内容，通过 controller 控制何时请求权限
     */
    @Composable
    fun ManualLocationPermission(
        includeBackground: Boolean = false,
        autoComplete: Boolean = false,
        title: String = "需要位置权限来获取当前位置",
        message: String = "请在设置中允许访问位置信息",
        onResult: (PermissionResult) -> Unit,
        content: @Composable (PermissionController) -> Unit
    ) {
        // Background location is only requested on API 29 (Q) and above. On older devices
        // includeBackground is ignored and the plain location preset is used.
        val config = if (includeBackground && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // onGranted is a no-op in every Manual variant. Results reach the caller only through
            // onResult, and onDenied is never passed.
            PermissionPresets.backgroundLocation(
                onGranted = { /* 用户控制,不自动回调 */ },
                rationaleMessage = title,
                permanentlyDeniedMessage = message
            )
        } else {
            PermissionPresets.location(
                onGranted = { /* 用户控制,不自动回调 */ },
                rationaleMessage = title,
                permanentlyDeniedMessage = message
            )
        }

        // The config's onGranted is inert. Whether the prompt appears, and when it completes,
        // depends on the controller passed to content and on autoComplete.
        ManualPermissionRequest(
            config = config,
            autoRequest = autoComplete,
            onResult = onResult,
            content = content
        )
    }

    /**
     * 快速请求相机权限
     *
     * @param title 权限说明消息
     * @param message 权限被永久拒绝时的消息
     * @param onGranted 权限被授予时的回调
     * @param onDenied 权限被拒绝时的回调
     * @param content 权限组件内容区域
     */
    @Composable
    fun RequestCameraPermission(
        title: String = "需要相机权限来拍照",
        message: String = "请在设置中允许使用相机，否则无法拍照",
        onGranted: () -> Unit,
        onDenied: (() -> Unit)? = null,
        content: @Composable () -> Unit
    ) {
        PermissionRequest(
            config = PermissionPresets.camera(
                onGranted = onGranted,
                onDenied = onDenied,
                rationaleMessage = title,
                permanentlyDeniedMessage = message
            ),
            content = content
        )
    }

    /**
     * 手动请求相机权限
     *
     * @param autoComplete 是否自动完成，默认为 false
     * @param title 权限说明消息
     * @param message 权限被永久拒绝时的消息
     * @param onResult 权限请求结果回调
     * @param content 插槽内容，通过 controller 控制何时请求权限
     */
    @Composable
    fun ManualCameraPermission(
        autoComplete: Boolean = false,
        title: String = "需要相机权限来拍照",
        message: String = "请在设置中允许使用相机，否则无法拍照",
        onResult: (PermissionResult) -> Unit,
        content: @Composable (PermissionController) -> Unit
    ) {
        // onDenied is left at the preset's default. Denial is reported only through onResult.
        val config = PermissionPresets.camera(
            onGranted = { /* 用户控制,不自动回调 */ },
            rationaleMessage = title,
            permanentlyDeniedMessage = message
        )

        ManualPermissionRequest(
            config = config,
            autoRequest = autoComplete,
            onResult = onResult,
            content = content
        )
    }

    /**
     * 快速请求存储权限
     *
     * @param mediaTypes 需要访问的媒体类型
     * @param title 权限说明消息
     * @param message 权限被永久拒绝时的消息
     * @param onGranted 权限被授予时的回调
     * @param onDenied 权限被拒绝时的回调
     * @param content 权限组件内容区域
     */
    @Composable
    fun RequestStoragePermission(
        mediaTypes: Set<MediaType> = setOf(MediaType.IMAGES, MediaType.VIDEOS, MediaType.AUDIO),
        title: String = "需要存储权限来访问文件",
        message: String = "请在设置中允许访问存储，否则无法选择文件",
        onGranted: () -> Unit,
        onDenied: (() -> Unit)? = null,
        content: @Composable () -> Unit
    ) {
        val config = when {
            // The first matching branch wins, so the API 33 check must stay ahead of the Q check.
            // Otherwise API 33+ devices would fall into the legacy storage preset.
            android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU -> {
                // Android 13+ 使用细粒度媒体权限
                val permissions = buildList {
                    if (MediaType.IMAGES in mediaTypes) add(Manifest.permission.READ_MEDIA_IMAGES)
                    if (MediaType.VIDEOS in mediaTypes) add(Manifest.permission.READ_MEDIA_VIDEO)
                    if (MediaType.AUDIO in mediaTypes) add(Manifest.permission.READ_MEDIA_AUDIO)

                    // Android 14+ 同时需要图片和视频时额外添加部分照片权限
                    if (mediaTypes.containsAll(listOf(MediaType.IMAGES, MediaType.VIDEOS)) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        // On API 34 and above, asking for both IMAGES and VIDEOS also adds
                        // READ_MEDIA_VISUAL_USER_SELECTED alongside the entries above, including
                        // any READ_MEDIA_AUDIO.
                        add(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                    }
                }

                // The list holds only the READ_MEDIA_* entries matching mediaTypes. An empty
                // mediaTypes gives an empty list here.
                PermissionPresets.custom(
                    permissions = permissions,
                    onGranted = onGranted,
                    onDenied = onDenied,
                    rationaleMessage = title,
                    permanentlyDeniedMessage = message
                )
            }
            // This branch and the else branch build the same storage preset. API level only
            // matters from 33 upward.
            android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q -> {
                // Android 10-12
                PermissionPresets.storage(
                    onGranted = onGranted,
                    onDenied = onDenied,
                    rationaleMessage = title,
                    permanentlyDeniedMessage = message
                )
            }
            else -> {
                // Android 9 及以下
                PermissionPresets.storage(
                    onGranted = onGranted,
                    onDenied = onDenied,
                    rationaleMessage = title,
                    permanentlyDeniedMessage = message
                )
            }
        }

        // Every branch above produces a config carrying the caller's onGranted and onDenied. The
        // only thing that varies is which permissions are requested.
        PermissionRequest(
            config = config,
            content = content
        )
    }

    /**
     * 手动请求存储权限
     *
     * @param mediaTypes 需要访问的媒体类型
     * @param autoComplete 是否自动完成，默认为 false
     * @param title 权限说明消息
     * @param message 权限被永久拒绝时的消息
     * @param onResult 权限请求结果回调
     * @param content 插槽内容，通过 controller 控制何时请求权限
     */
    @Composable
    fun ManualStoragePermission(
        mediaTypes: Set<MediaType> = setOf(MediaType.IMAGES, MediaType.VIDEOS, MediaType.AUDIO),
        autoComplete: Boolean = false,
        title: String = "需要存储权限来访问文件",
        message: String = "请在设置中允许访问存储，否则无法选择文件",
        onResult: (PermissionResult) -> Unit,
        content: @Composable (PermissionController) -> Unit
    ) {
        // Unlike RequestStoragePermission, everything below API 33 is handled by a single storage
        // branch.
        val config = when {
            android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU -> {
                // Android 13+ 使用细粒度媒体权限
                val permissions = buildList {
                    if (MediaType.IMAGES in mediaTypes) add(Manifest.permission.READ_MEDIA_IMAGES)
                    if (MediaType.VIDEOS in mediaTypes) add(Manifest.permission.READ_MEDIA_VIDEO)
                    if (MediaType.AUDIO in mediaTypes) add(Manifest.permission.READ_MEDIA_AUDIO)

                    // Android 14+ 同时需要图片和视频时额外添加部分照片权限
                    if (mediaTypes.containsAll(listOf(MediaType.IMAGES, MediaType.VIDEOS)) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        // Same addition as in RequestStoragePermission. On API 34 and above,
                        // IMAGES plus VIDEOS adds READ_MEDIA_VISUAL_USER_SELECTED to the list,
                        // keeping the other entries.
                        add(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                    }
                }

                PermissionPresets.custom(
                    permissions = permissions,
                    onGranted = { /* 用户控制,不自动回调 */ },
                    rationaleMessage = title,
                    permanentlyDeniedMessage = message
                )
            }
            else -> {
                // Android 12 及以下
                PermissionPresets.storage(
                    onGranted = { /* 用户控制,不自动回调 */ },
                    rationaleMessage = title,
                    permanentlyDeniedMessage = message
                )
            }
        }

        ManualPermissionRequest(
            config = config,
            autoRequest = autoComplete,
            onResult = onResult,
            content = content
        )
    }

    /**
     * 快速请求媒体权限
     *
     * @param mediaTypes 需要访问的媒体类型
     * @param title 权限说明消息
     * @param message 权限被永久拒绝时的消息
     * @param onGranted 权限被授予时的回调
     * @param onDenied 权限被拒绝时的回调
     * @param content 权限组件内容区域
     */
    @Composable
    fun RequestMediaPermission(
        mediaTypes: Set<MediaType>,
        title: String = "需要媒体访问权限",
        message: String = "请在设置中允许访问媒体文件",
        onGranted: () -> Unit,
        onDenied: (() -> Unit)? = null,
        content: @Composable () -> Unit
    ) {
        // Pure delegation. mediaTypes has no default here, so the caller must choose the set,
        // which then follows the same API-level rules as storage.
        RequestStoragePermission(
            mediaTypes = mediaTypes,
            title = title,
            message = message,
            onGranted = onGranted,
            onDenied = onDenied,
            content = content
        )
    }

    /**
     * 快速请求麦克风权限
     *
     * @param title 权限说明消息
     * @param message 权限被永久拒绝时的消息
     * @param onGranted 权限被授予时的回调
     * @param onDenied 权限被拒绝时的回调
     * @param content 权限组件内容区域
     */
    @Composable
    fun RequestMicrophonePermission(
        title: String = "需要麦克风权限来录制音频",
        message: String = "请在设置中允许使用麦克风，否则无法录音",
        onGranted: () -> Unit,
        onDenied: (() -> Unit)? = null,
        content: @Composable () -> Unit
    ) {
        PermissionRequest(
            config = PermissionPresets.microphone(
                onGranted = onGranted,
                onDenied = onDenied,
                rationaleMessage = title,
                permanentlyDeniedMessage = message
            ),
            content = content
        )
    }

    /**
     * 手动请求麦克风权限
     *
     * @param autoComplete 是否自动完成，默认为 false
     * @param title 权限说明消息
     * @param message 权限被永久拒绝时的消息
     * @param onResult 权限请求结果回调
     * @param content 插槽内容，通过 controller 控制何时请求权限
     */
    @Composable
    fun ManualMicrophonePermission(
        autoComplete: Boolean = false,
        title: String = "需要麦克风权限来录制音频",
        message: String = "请在设置中允许使用麦克风，否则无法录音",
        onResult: (PermissionResult) -> Unit,
        content: @Composable (PermissionController) -> Unit
    ) {
        val config = PermissionPresets.microphone(
            onGranted = { /* 用户控制,不自动回调 */ },
            rationaleMessage = title,
            permanentlyDeniedMessage = message
        )

        ManualPermissionRequest(
            config = config,
            autoRequest = autoComplete,
            onResult = onResult,
            content = content
        )
    }

    /**
     * 快速请求通知权限 (Android 13+)
     *
     * @param title 权限说明消息
     * @param message 权限被永久拒绝时的消息
     * @param onGranted 权限被授予时的回调
     * @param onDenied 权限被拒绝时的回调
     * @param content 权限组件内容区域
     */
    @Composable
    fun RequestNotificationPermission(
        title: String = "需要通知权限来发送重要消息提醒",
        message: String = "请在设置中允许通知权限，否则将无法收到重要消息",
        onGranted: () -> Unit,
        onDenied: (() -> Unit)? = null,
        content: @Composable () -> Unit
    ) {
        // Below API 33 no dialog or PermissionRequest is composed. onGranted runs once from an
        // effect and content is shown directly.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
            // Android 12 及以下无需通知权限
            LaunchedEffect(Unit) { onGranted() }
            content()
            return
        }

        PermissionRequest(
            config = PermissionPresets.notifications(
                onGranted = onGranted,
                onDenied = onDenied,
                rationaleMessage = title,
                permanentlyDeniedMessage = message
            ),
            content = content
        )
    }

    /**
     * 手动请求通知权限 (Android 13+)
     *
     * @param autoComplete 是否自动完成，默认为 false
     * @param title 权限说明消息
     * @param message 权限被永久拒绝时的消息
     * @param onResult 权限请求结果回调
     * @param content 插槽内容，通过 controller 控制何时请求权限
     */
    @Composable
    fun ManualNotificationPermission(
        autoComplete: Boolean = false,
        title: String = "需要通知权限来发送重要消息提醒",
        message: String = "请在设置中允许通知权限，否则将无法收到重要消息",
        onResult: (PermissionResult) -> Unit,
        content: @Composable (PermissionController) -> Unit
    ) {
        // Below API 33 there is no runtime notification permission to ask for. onResult receives
        // Granted once from an effect, before the caller ever calls request().
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
            // Android 12 及以下无需通知权限
            LaunchedEffect(Unit) { onResult(PermissionResult.Granted) }
            // The controller passed here does nothing on requestPermission() or openSettings(), so callers can
            // use the same trigger code on every API level.
            content(
                // 无需请求，控制器不做任何操作
                PermissionExtensionsManualNotificationPermission1()
            )
            return
        }

        // Only reached on API 33 and above, where POST_NOTIFICATIONS must be requested at runtime.
        val config = PermissionPresets.notifications(
            onGranted = { /* 用户控制,不自动回调 */ },
            rationaleMessage = title,
            permanentlyDeniedMessage = message
        )

        ManualPermissionRequest(
            config = config,
            autoRequest = autoComplete,
            onResult = onResult,
            content = content
        )
    }

    /**
     * 快速请求联系人权限
     *
     * @param title 权限说明消息
     * @param message 权限被永久拒绝时的消息
     * @param onGranted 权限被授予时的回调
     * @param onDenied 权限被拒绝时的回调
     * @param content 权限组件内容区域
     */
    @Composable
    fun RequestContactsPermission(
        title: String = "需要联系人权限来访问通讯录",
        message: String = "请在设置中允许访问联系人，否则无法查看通讯录",
        onGranted: () -> Unit,
        onDenied: (() -> Unit)? = null,
        content: @Composable () -> Unit
    ) {
        PermissionRequest(
            config = PermissionPresets.contacts(
                onGranted = onGranted,
                onDenied = onDenied,
                rationaleMessage = title,
                permanentlyDeniedMessage = message
            ),
            content = content
        )
    }

    /**
     * 手动请求联系人权限
     *
     * @param autoComplete 是否自动完成，默认为 false
     * @param title 权限说明消息
     * @param message 权限被永久拒绝时的消息
     * @param onResult 权限请求结果回调
     * @param content 插槽内容，通过 controller 控制何时请求权限
     */
    @Composable
    fun ManualContactsPermission(
        autoComplete: Boolean = false,
        title: String = "需要联系人权限来访问通讯录",
        message: String = "请在设置中允许访问联系人，否则无法查看通讯录",
        onResult: (PermissionResult) -> Unit,
        content: @Composable (PermissionController) -> Unit
    ) {
        val config = PermissionPresets.contacts(
            onGranted = { /* 用户控制,不自动回调 */ },
            rationaleMessage = title,
            permanentlyDeniedMessage = message
        )

        ManualPermissionRequest(
            config = config,
            autoRequest = autoComplete,
            onResult = onResult,
            content = content
        )
    }

    /**
     * 手动请求多个权限 - 同时请求相机和存储权限
     *
     * 使用场景：
     * - 拍照或选择照片功能
     * - 例如：social app 点击上传照片时，需要同时请求相机和存储权限
     *
     * @param autoComplete 是否在权限授予/拒绝后自动完成
     * @param onCameraResult 相机权限请求结果回调
     * @param onStorageResult 存储权限请求结果回调
     * @param content 插槽内容，通过 controller 控制何时请求权限
     */
    @Composable
    fun ManualCameraAndStoragePermission(
        autoComplete: Boolean = false,
        onCameraResult: (PermissionResult) -> Unit,
        onStorageResult: (PermissionResult) -> Unit,
        content: @Composable (PermissionController, PermissionController) -> Unit
    ) {
        // The storage request is composed inside the camera slot. content therefore receives both
        // controllers only once the camera slot composes. Each controller triggers its own request
        // independently, so calling one does not trigger the other.
        val cameraContent: @Composable (PermissionController) -> Unit = { cameraController ->
            val storageContent: @Composable (PermissionController) -> Unit = { storageController ->
                content(cameraController, storageController)
            }

            ManualStoragePermission(
                autoComplete = autoComplete,
                onResult = onStorageResult,
                content = storageContent
            )
        }

        ManualCameraPermission(
            autoComplete = autoComplete,
            onResult = onCameraResult,
            content = cameraContent
        )
    }

    /**
     * 快速请求多个权限
     *
     * @param permissions 要请求的权限列表
     * @param title 权限说明标题
     * @param rationaleMessage 权限说明消息
     * @param permanentlyDeniedMessage 权限被永久拒绝时的消息
     * @param showInDialog 是否在对话框中显示（不阻塞页面操作）
     * @param onAllGranted 所有权限被授予时的回调
     * @param onPermissionsResult 权限结果回调，参数为 (grantedPermissions, deniedPermissions)
     * @param onDenied 权限被拒绝时的回调
     * @param content 权限组件内容区域
     */
    @Composable
    fun RequestMultiplePermissions(
        permissions: List<String>,
        title: String = "需要权限",
        rationaleMessage: String,
        permanentlyDeniedMessage: String,
        showInDialog: Boolean = true,
        onAllGranted: () -> Unit,
        onPermissionsResult: ((List<String>, List<String>) -> Unit)? = null,
        onDenied: (() -> Unit)? = null,
        content: @Composable () -> Unit
    ) {
        // The config is built directly rather than through PermissionPresets, so title and
        // showInDialog are set by the caller. showInDialog defaults to true here but to false in
        // ManualMultiplePermissions.
        val config = PermissionConfig(
            group = PermissionGroup.Custom(permissions),
            rationaleTitle = title,
            rationaleMessage = rationaleMessage,
            permanentlyDeniedMessage = permanentlyDeniedMessage,
            onGranted = onAllGranted,
            onDenied = onDenied
        )

        PermissionRequest(
            config = config,
            content = content
        )
    }

    /**
     * 手动请求多个权限
     * 提供插槽后由用户控制何时弹出权限组件
     *
     * 使用场景：
     * - 需要同时请求多个权限（如相机+位置）
     * - 根据业务逻辑条件静默请求多个权限
     * - 需要自定义权限弹窗逻辑
     *
     * @param permissions 要请求的权限列表
     * @param showInDialog 是否在小弹窗中展示权限申请
     * @param title 权限说明标题
     * @param rationaleMessage 权限说明消息
     * @param permanentlyDeniedMessage 权限被永久拒绝时的消息
     * @param autoComplete 是否在权限授予/拒绝后自动调用 complete()
     * @param onResult 权限请求结果回调
     * @param content 插槽内容，通过 controller 控制何时请求权限
     */
    @Composable
    fun ManualMultiplePermissions(
        permissions: List<String>,
        showInDialog: Boolean = false,
        title: String = "需要权限",
        rationaleMessage: String,
        permanentlyDeniedMessage: String,
        autoComplete: Boolean = true,
        onResult: (PermissionResult) -> Unit,
        content: @Composable (PermissionController) -> Unit
    ) {
        // This overload takes the group and messages directly instead of a prebuilt config.
        // autoComplete defaults to true here, while every other Manual helper defaults it to
        // false.
        ManualPermissionRequest(
            permissions = PermissionGroup.Custom(permissions),
            rationaleTitle = title,
            rationaleMessage = rationaleMessage,
            permanentlyDeniedMessage = permanentlyDeniedMessage,
            autoRequest = autoComplete,
            onResult = onResult,
            content = content
        )
    }

    /**
     * 手动申请相册权限 - 别名函数
     *
     * 提供插槽后由用户控制何时弹出权限组件
     *
     * @param mediaTypes 需要访问的媒体类型
     * @param autoComplete 是否自动完成，默认为 false
     * @param title 权限说明消息
     * @param message 权限被永久拒绝时的消息
     * @param onResult 权限请求结果回调
     * @param content 插槽内容，通过 controller 控制何时请求权限
     */
    @Composable
    fun ManualMediaPermission(
        mediaTypes: Set<MediaType>,
        autoComplete: Boolean = false,
        title: String = "需要媒体访问权限",
        message: String = "请在设置中允许访问媒体文件",
        onResult: (PermissionResult) -> Unit,
        content: @Composable (PermissionController) -> Unit
    ) {
        // Pure delegation to ManualStoragePermission. mediaTypes is required, and the API 34
        // IMAGES-plus-VIDEOS addition applies as well.
        ManualStoragePermission(
            mediaTypes = mediaTypes,
            autoComplete = autoComplete,
            title = title,
            message = message,
            onResult = onResult,
            content = content
        )
    }
}
