/*
 * Shows how Compose screens ask for runtime and special Android permissions through the
 * PermissionExtensions helpers and the special-permission composables. Each example passes result
 * callbacks and a content lambda. The manual variants give that lambda a granted flag and a
 * request function, so the UI decides what to show and when to ask. The multi-permission examples
 * build their list by API level before the call, because Android 13 (TIRAMISU) split image access
 * out of READ_EXTERNAL_STORAGE into READ_MEDIA_IMAGES.
 */
package com.syverio.design.permission

import android.Manifest
import android.os.Build
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.syverio.design.theme.MainAppTheme

/**
 * 相机权限使用示例
 */
@Composable
fun CameraPermissionExample() {
    // The granted and denied callbacks are the only hooks, and the content lambda takes no
    // parameters, so this variant gives the UI no flag or request function.
    PermissionExtensions.RequestCameraPermission(
        onPermissionGranted = {
            // 权限已授予，可以使用相机
        },
        onPermissionDenied = {
            // 权限被拒绝，显示说明或引导用户到设置
        }
    ) {
        // 使用相机的UI内容
        Button(
            onClick = { /* 相机拍照逻辑 */ }
        ) {
            Text("开始拍照")
        }
    }
}

/**
 * 手动控制的相机权限示例
 */
@Composable
fun ManualCameraPermissionExample() {
    // The content lambda's third argument is ignored with an underscore; only the granted flag and
    // the request function drive this UI.
    PermissionExtensions.ManualCameraPermission(
        onPermissionResult = { result ->
            when (result) {
                is PermissionResult.Granted -> {
                    // 权限已授予
                }
                is PermissionResult.Denied -> {
                    // 权限被拒绝，可以选择显示说明
                }
                is PermissionResult.PermanentlyDenied -> {
                    // 权限被永久拒绝，引导用户到设置页面
                }
            }
        }
    ) { hasPermission, requestPermission, _ ->
        Column {
            // The flag chooses between the action button and a prompt. requestPermission is passed
            // straight to onClick, so a tap starts the request with no wrapper lambda.
            if (hasPermission) {
                Button(onClick = { /* 使用相机 */ }) {
                    Text("使用相机")
                }
            } else {
                Text("需要相机权限来使用此功能")
                Button(onClick = requestPermission) {
                    Text("授予权限")
                }
            }
        }
    }
}

/**
 * 媒体权限使用示例
 */
@Composable
fun MediaPermissionExample() {
    // mediaTypes holds only IMAGES, so only image access is asked for, and no onPermissionDenied
    // callback is given here.
    PermissionExtensions.RequestMediaPermission(
        mediaTypes = setOf(MediaType.IMAGES),
        onPermissionGranted = {
            // 权限已授予，可以访问媒体文件
        }
    ) { hasPermission, requestPermission, _ ->
        Column {
            if (hasPermission) {
                Button(onClick = { /* 打开相册 */ }) {
                    Text("选择图片")
                }
            } else {
                Text("需要媒体访问权限来选择图片")
                Button(onClick = requestPermission) {
                    Text("授予权限")
                }
            }
        }
    }
}

/**
 * 相机和媒体权限组合使用示例
 */
@Composable
fun CameraAndMediaPickerExample(
    onPermissionGranted: () -> Unit,
    onPermissionDenied: () -> Unit
) {
    // A mutable list is needed because one media permission is appended after creation; the list
    // always ends with two entries, with CAMERA first.
    val permissions = mutableListOf(Manifest.permission.CAMERA)

    // 根据Android版本确定媒体权限
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
    } else {
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    // The caller's two callbacks are forwarded unchanged, and the two messages give the text for
    // the rationale and permanent-denial cases.
    PermissionExtensions.RequestMultiplePermissions(
        permissions = permissions,
        rationaleMessage = "需要相机和媒体访问权限来拍照和选择图片",
        permanentDenialMessage = "请在设置中允许相机和媒体访问权限，否则无法正常使用此功能",
        onAllPermissionsGranted = onPermissionGranted,
        onPermissionDenied = onPermissionDenied
    ) {
        // 权限已授予，显示使用相机和相册的UI
        Column {
            Button(
                onClick = { /* 相机拍照逻辑 */ }
            ) {
                Text("拍照")
            }
            Button(
                onClick = { /* 打开相册逻辑 */ }
            ) {
                Text("选择图片")
            }
        }
    }
}

/**
 * 手动控制多权限使用示例
 */
@Composable
fun ManualMultiPermissionExample() {
    // Same API-level branch as CameraAndMediaPickerExample; the list is rebuilt each time this
    // composable runs.
    val permissions = mutableListOf(Manifest.permission.CAMERA)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
    } else {
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    PermissionExtensions.ManualMultiplePermissions(
        permissions = permissions,
        rationaleMessage = "需要相机和媒体访问权限来拍照和选择图片",
        permanentDenialMessage = "请在设置中允许相机和媒体访问权限，否则无法正常使用此功能",
        onPermissionResult = { result ->
            if (result is PermissionResult.Granted) {
                // 所有权限都已授予
            }
        }
    ) { allGranted, requestPermissions, _ ->
        Column {
            // When the flag is false, the same permissions list feeds PermissionStatusList, so the
            // status rows cover the permissions passed to ManualMultiplePermissions.
            if (allGranted) {
                // 所有权限都已授予
                Button(onClick = { /* 拍照 */ }) {
                    Text("拍照")
                }
                Button(onClick = { /* 选择图片 */ }) {
                    Text("选择图片")
                }
            } else {
                // 显示权限状态和操作按钮
                PermissionStatusList(permissions = permissions)
                Button(onClick = requestPermissions) {
                    Text("请求权限")
                }
            }
        }
    }
}

/**
 * 特殊权限使用示例 - 管理所有文件权限
 */
@Composable
fun ManageExternalStorageExample() {
    // The permission is given as a handler object rather than a manifest string, and the result
    // callback gets a plain Boolean rather than a PermissionResult.
    ManualSpecialPermission(
        specialHandler = ManageExternalStoragePermissionHandler(),
        onPermissionResult = { granted ->
            if (granted) {
                // 权限已授予
            } else {
                // 权限被拒绝
            }
        }
    ) { hasPermission, requestPermission, _ ->
        Column {
            if (hasPermission) {
                Button(onClick = { /* 访问外部存储 */ }) {
                    Text("访问外部存储")
                }
            } else {
                Text("需要文件管理权限")
                Button(onClick = requestPermission) {
                    Text("授予权限")
                }
            }
        }
    }
}

/**
 * 特殊权限使用示例 - 修改系统设置
 */
@Composable
fun WriteSettingsPermissionExample() {
    // showRationaleDialog = false turns off the rationale dialog for this request; the content is
    // only a status text.
    RequestSpecialPermission(
        specialHandler = WriteSettingsPermissionHandler(),
        showRationaleDialog = false,
        onPermissionGranted = {
            // 权限已授予，可以修改系统设置
        }
    ) {
        Text("已获得修改系统设置权限")
    }
}

/**
 * 权限工具方法使用示例
 */
@Composable
private fun Preview() {
    // MainAppTheme wraps the column so the Material components take the app's theme. The status
    // list here names READ_MEDIA_IMAGES on every API level, unlike the examples above that choose
    // by SDK_INT.
    MainAppTheme {
        Column {
            SimpleCameraPermissionButton(
                onPermissionGranted = { /* 拍照逻辑 */ }
            )

            // 获取权限状态列表
            PermissionStatusList(
                permissions = listOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES
                )
            )
        }
    }
}
