/*
 * Wraps a permission controller in Compose entry points that request a permission group, send the
 * result to callbacks, and either gate or expose UI based on whether permission is granted. The
 * automatic PermissionRequest remembers a result callback, builds the controller, requests
 * permission in a launched effect, and composes content only while the controller reports a grant.
 * The config overloads unpack a PermissionConfig and delegate to the versions that take separate
 * parameters. ManualPermissionRequest builds the same kind of controller but hands it to content,
 * so the caller decides when to request. combinePermissionGroups flattens groups into one Custom
 * group of permission strings chosen by SDK level, and PermissionEducationCard is an explanatory
 * card with a request button.
 */
package com.syverio.design.permission

import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * **权限请求组件**
 * 在组件显示时，若权限尚未授予且没有正在显示的对话框，则自动请求权限。
 * 仅在权限被授予时显示内容。
 *
 * @param permissions 要请求的权限组
 * @param onGranted 权限被授予时调用
 * @param onDenied 权限被拒绝时调用（可选）
 * @param rationaleTitle 说明对话框的标题（可选）
 * @param rationaleMessage 解释为什么需要权限的消息
 * @param permanentlyDeniedMessage 权限被永久拒绝时显示的消息
 * @param dismissOnTouchOutside 点击对话框外部是否关闭对话框（默认为 true）
 * @param content 权限授予后显示的内容
 */
@Composable
fun PermissionRequest(
    permissions: PermissionGroup,
    onGranted: () -> Unit,
    onDenied: (() -> Unit)? = null,
    rationaleTitle: String = "需要权限",
    rationaleMessage: String,
    permanentlyDeniedMessage: String,
    dismissOnTouchOutside: Boolean = true,
    content: @Composable () -> Unit
) {
    // 创建权限回调
    val permissionCallback: (PermissionResult) -> Unit = remember(onGranted, onDenied) {
        { result ->
            when (result) {
                is PermissionResult.Granted -> onGranted()
                else -> onDenied?.invoke()
            }
        }
    }
    
    // The controller gets autoRequest fixed to true and the remembered callback, so a Granted
    // result calls onGranted and any other result calls onDenied when one was given.
    val permissionController = rememberPermissionController(
        permissionGroup = permissions,
        onResult = permissionCallback,
        autoRequest = true,
        rationaleTitle = rationaleTitle,
        rationaleMessage = rationaleMessage,
        permanentlyDeniedMessage = permanentlyDeniedMessage,
        dismissOnTouchOutside = dismissOnTouchOutside
    )
    
    // 页面显示时自动请求权限
    LaunchedEffect(permissionController) {
        // The effect is keyed on the controller instance, so this check runs on first composition
        // and again only if a different controller is returned; it skips the request when the
        // controller already reports a grant or a showing dialog.
        if (!permissionController.isGranted && !permissionController.isShowingDialog) {
            permissionController.requestPermission()
        }
    }
    
    // 仅在权限授予后显示内容
    if (permissionController.isGranted) {
        // While isGranted is false, content is not composed and this composable draws nothing of
        // its own.
        content()
    }
}

/**
 * **带配置的权限请求组件**
 * 使用PermissionConfig来配置权限请求。
 *
 * @param config 权限请求配置
 * @param content 权限授予后显示的内容
 */
@Composable
fun PermissionRequest(
    config: PermissionConfig,
    content: @Composable () -> Unit
) {
    // Every config field maps one-to-one onto a parameter, so the defaults of the other overload
    // never apply through this path.
    PermissionRequest(
        permissions = config.group,
        onGranted = config.onGranted,
        onDenied = config.onDenied,
        rationaleTitle = config.rationaleTitle,
        rationaleMessage = config.rationaleMessage,
        permanentlyDeniedMessage = config.permanentlyDeniedMessage,
        dismissOnTouchOutside = config.dismissOnTouchOutside,
        content = content
    )
}

/**
 * **手动权限请求组件**
 * 允许手动控制何时请求权限，并提供权限控制器进行更精细的控制。
 *
 * @param permissions 要请求的权限组
 * @param autoRequest 是否在组件初始化时自动请求权限（默认为 false）
 * @param rationaleTitle 权限说明对话框的标题（可选）
 * @param rationaleMessage 解释为什么需要权限的消息
 * @param permanentlyDeniedMessage 权限永久被拒绝时要显示的消息
 * @param dismissOnTouchOutside 点击对话框外部是否关闭对话框（默认为 true）
 * @param onResult 权限请求结果的回调
 * @param content 根据权限状态显示的内容，并提供权限控制器
 */
@Composable
fun ManualPermissionRequest(
    permissions: PermissionGroup,
    autoRequest: Boolean = false,
    rationaleTitle: String = "需要权限",
    rationaleMessage: String,
    permanentlyDeniedMessage: String,
    dismissOnTouchOutside: Boolean = true,
    onResult: (PermissionResult) -> Unit,
    content: @Composable (PermissionController) -> Unit
) {
    // Unlike PermissionRequest, no launched effect requests here; apart from what autoRequest
    // makes the controller do, requests come only from content using the controller.
    val permissionController = rememberPermissionController(
        permissionGroup = permissions,
        onResult = onResult,
        autoRequest = autoRequest,
        rationaleTitle = rationaleTitle,
        rationaleMessage = rationaleMessage,
        permanentlyDeniedMessage = permanentlyDeniedMessage,
        dismissOnTouchOutside = dismissOnTouchOutside
    )
    
    // Content is composed whether or not permission is granted, so it must branch on the
    // controller's state itself.
    content(permissionController)
}

/**
 * **带配置的手动权限请求组件**
 * 使用PermissionConfig来配置手动权限请求。
 *
 * @param config 权限请求配置
 * @param autoRequest 是否在组件初始化时自动请求权限（默认为 false）
 * @param onResult 权限请求结果的回调
 * @param content 根据权限状态显示的内容，并提供权限控制器
 */
@Composable
fun ManualPermissionRequest(
    config: PermissionConfig,
    autoRequest: Boolean = false,
    onResult: (PermissionResult) -> Unit,
    content: @Composable (PermissionController) -> Unit
) {
    // 创建一个结合了原始回调和onResult的回调
    val combinedCallback: (PermissionResult) -> Unit = remember(config, onResult) {
        { result ->
            when (result) {
                is PermissionResult.Granted -> {
                    // 先执行config中的回调
                    config.onGranted()
                }
                else -> {
                    // 先执行config中的回调
                    config.onDenied?.invoke()
                }
            }
            
            // 再执行onResult回调
            onResult(result)
        }
    }
    
    // The combined callback goes in as onResult, so any non-Granted result runs config.onDenied if
    // present and then onResult; with a null onDenied only onResult runs.
    ManualPermissionRequest(
        permissions = config.group,
        autoRequest = autoRequest,
        rationaleTitle = config.rationaleTitle,
        rationaleMessage = config.rationaleMessage,
        permanentlyDeniedMessage = config.permanentlyDeniedMessage,
        dismissOnTouchOutside = config.dismissOnTouchOutside,
        onResult = combinedCallback,
        content = content
    )
}

/**
 * **权限组合工具函数**
 * 将多个权限组合成一个权限组，方便一次性请求多种权限。
 *
 * @param groups 要组合的权限组
 * @return 包含所有权限的合并权限组
 */
fun combinePermissionGroups(vararg groups: PermissionGroup): PermissionGroup {
    // A list keeps permissions in group order and branch order until distinct runs at the end.
    val allPermissions = mutableListOf<String>()
    
    // A when used as a statement need not cover every subtype; a group matched by no branch adds
    // nothing.
    groups.forEach { group ->
        when (group) {
            is PermissionGroup.Camera -> {
                allPermissions.add("android.permission.CAMERA")
            }
            
            is PermissionGroup.Storage -> {
                // Storage depends on SDK level: API 33 and up gets the three media read
                // permissions, API 30 to 32 gets only external read, and anything lower gets read
                // plus write.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    allPermissions.addAll(
                        listOf(
                            "android.permission.READ_MEDIA_IMAGES",
                            "android.permission.READ_MEDIA_VIDEO",
                            "android.permission.READ_MEDIA_AUDIO"
                        )
                    )
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    allPermissions.add("android.permission.READ_EXTERNAL_STORAGE")
                } else {
                    allPermissions.addAll(
                        listOf(
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"
                        )
                    )
                }
            }
            
            is PermissionGroup.Location -> {
                allPermissions.addAll(
                    listOf(
                        "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION"
                    )
                )
            }
            
            is PermissionGroup.BackgroundLocation -> {
                allPermissions.addAll(
                    listOf(
                        "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION"
                    )
                )
                // Fine and coarse location are always added; background location is appended only
                // from API 29, so on older devices this group adds the same strings as Location.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    allPermissions.add("android.permission.ACCESS_BACKGROUND_LOCATION")
                }
            }
            
            is PermissionGroup.Microphone -> {
                allPermissions.add("android.permission.RECORD_AUDIO")
            }
            
            is PermissionGroup.Calendar -> {
                allPermissions.addAll(
                    listOf(
                        "android.permission.READ_CALENDAR",
                        "android.permission.WRITE_CALENDAR"
                    )
                )
            }
            
            is PermissionGroup.Contacts -> {
                allPermissions.addAll(
                    listOf(
                        "android.permission.READ_CONTACTS",
                        "android.permission.WRITE_CONTACTS"
                    )
                )
            }
            
            is PermissionGroup.Phone -> {
                allPermissions.addAll(
                    listOf(
                        "android.permission.READ_PHONE_STATE"
                    )
                )
                // On API 26 and up the order is READ_PHONE_STATE, READ_PHONE_NUMBERS,
                // ANSWER_PHONE_CALLS, then the three call permissions; below 26 the middle two are
                // skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    allPermissions.add("android.permission.READ_PHONE_NUMBERS")
                    allPermissions.add("android.permission.ANSWER_PHONE_CALLS")
                }
                allPermissions.addAll(
                    listOf(
                        "android.permission.CALL_PHONE",
                        "android.permission.READ_CALL_LOG",
                        "android.permission.WRITE_CALL_LOG"
                    )
                )
            }
            
            is PermissionGroup.SMS -> {
                allPermissions.addAll(
                    listOf(
                        "android.permission.SEND_SMS",
                        "android.permission.RECEIVE_SMS",
                        "android.permission.READ_SMS"
                    )
                )
            }
            
            is PermissionGroup.Notifications -> {
                // Below API 33 this group adds nothing, so combining only Notifications on an
                // older device yields an empty Custom group.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    allPermissions.add("android.permission.POST_NOTIFICATIONS")
                }
            }
            
            is PermissionGroup.Custom -> {
                // Custom strings are copied in as given, even when they repeat strings added by
                // other groups.
                allPermissions.addAll(group.permissions)
            }
        }
    }
    
    // distinct keeps each first occurrence, so Location followed by BackgroundLocation on API 29
    // gives FINE, COARSE, BACKGROUND instead of five entries. Passing no groups yields Custom with
    // an empty list, and even a single predefined group comes back as Custom.
    return PermissionGroup.Custom(allPermissions.distinct())
}

/**
 * **权限说明卡片**
 * 显示权限说明的卡片组件，帮助用户理解为什么应用需要特定权限。
 *
 * @param modifier 修饰符
 * @param icon 权限图标
 * @param title 权限标题
 * @param description 权限描述
 * @param onRequestPermission 点击请求权限按钮时的回调
 */
@Composable
fun PermissionEducationCard(
    modifier: Modifier = Modifier,
    icon: @Composable () -> Unit,
    title: String,
    description: String,
    onRequestPermission: () -> Unit
) {
    // The caller's modifier comes first and the 16 dp padding is chained after it, so the padding
    // sits inside any size or background the caller set.
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        icon()
        // Vertical spacing is 16 dp after the icon, 8 dp between title and description, and 16 dp
        // before the button.
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = title,
            style = androidx.compose.ui.text.TextStyle(fontSize = 18.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = description
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The button only forwards the click; this card holds no controller and starts no request
        // itself.
        Button(
            onClick = onRequestPermission
        ) {
            Text("授予权限")
        }
    }
}
