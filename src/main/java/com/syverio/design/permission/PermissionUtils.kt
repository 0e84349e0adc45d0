/*
 * Stateless helpers for permission work: opening this app's settings page, checking the SDK level,
 * reading the manifest's requested permissions, choosing storage permissions by Android version,
 * and building user-facing text. buildPermissionRationaleMessage maps each permission through
 * getPermissionFriendlyName and joins the names into one sentence.
 */
package com.syverio.design.permission

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * 权限相关工具函数
 */
object PermissionUtils {

    /**
     * 打开应用设置页面
     */
    fun openAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The "package" scheme with this app's package name makes the settings screen open on
            // this app's details page rather than a generic list.
            data = Uri.fromParts("package", context.packageName, null)
        }
        context.startActivity(intent)
    }

    /**
     * 检查Android版本是否达到指定版本
     */
    fun isAtLeastVersion(versionCode: Int): Boolean {
        // Compares against the running device's API level, e.g. passing 33 on an API 31 device
        // returns false.
        return Build.VERSION.SDK_INT >= versionCode
    }

    /**
     * 获取应用的权限列表
     */
    fun getManifestPermissions(context: Context): List<String> {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_PERMISSIONS
            )
            // requestedPermissions is null when the manifest declares none, so that case becomes
            // an empty list.
            packageInfo.requestedPermissions?.toList() ?: emptyList()
        } catch (e: Exception) {
            // Any lookup failure also yields an empty list, so callers cannot tell a failure from
            // an app with no declared permissions.
            emptyList()
        }
    }

    /**
     * 获取存储权限（根据Android版本）
     */
    fun getStoragePermissionsForCurrentVersion(): List<String> {
        return when {
            // API 33 and up uses the separate media permissions for images, video and audio.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                listOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO
                )
            }
            // API 30 to 32 asks only for read access.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            else -> {
                // Below API 30 both read and write are requested; e.g. an API 28 device gets two
                // entries.
                listOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }
    }

    /**
     * 获取权限组描述
     */
    fun getPermissionGroupDescription(permissionGroup: PermissionGroup): String {
        // This when is an expression with no else, so it must cover every PermissionGroup case; a
        // new case needs a branch here before it compiles.
        return when (permissionGroup) {
            is PermissionGroup.Camera -> "需要相机权限来拍照和录制视频"
            is PermissionGroup.Storage -> "需要存储权限来访问您设备上的文件"
            is PermissionGroup.Location -> "需要位置权限来获取您的当前位置"
            is PermissionGroup.BackgroundLocation -> "需要后台位置权限来持续获取您的位置"
            is PermissionGroup.Microphone -> "需要麦克风权限来录制音频"
            is PermissionGroup.Calendar -> "需要日历权限来访问和管理您的日程"
            is PermissionGroup.Contacts -> "需要通讯录权限来访问您的联系人"
            is PermissionGroup.Phone -> "需要电话权限来拨打电话和管理通话"
            is PermissionGroup.SMS -> "需要短信权限来发送和接收短信"
            is PermissionGroup.Notifications -> "需要通知权限来发送重要消息提醒"
            is PermissionGroup.Custom -> "需要一些权限来提供完整功能"
        }
    }

    /**
     * 获取权限的友好名称（用于显示）
     */
    fun getPermissionFriendlyName(permission: String): String {
        // Permissions not listed fall back to the text after the last dot, e.g.
        // "android.permission.BODY_SENSORS" becomes "BODY_SENSORS".
        return when (permission) {
            // 存储权限
            Manifest.permission.READ_EXTERNAL_STORAGE -> "存储读取"
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> "存储写入"
            Manifest.permission.READ_MEDIA_IMAGES -> "照片访问"
            Manifest.permission.READ_MEDIA_VIDEO -> "视频访问"
            Manifest.permission.READ_MEDIA_AUDIO -> "音频访问"

            // 位置权限
            Manifest.permission.ACCESS_FINE_LOCATION -> "精确位置"
            Manifest.permission.ACCESS_COARSE_LOCATION -> "大致位置"
            Manifest.permission.ACCESS_BACKGROUND_LOCATION -> "后台位置"

            // 相机权限
            Manifest.permission.CAMERA -> "相机"

            // 麦克风权限
            Manifest.permission.RECORD_AUDIO -> "麦克风"

            // 日历权限
            Manifest.permission.READ_CALENDAR -> "日历读取"
            Manifest.permission.WRITE_CALENDAR -> "日历写入"

            // 通讯录权限
            Manifest.permission.READ_CONTACTS -> "通讯录读取"
            Manifest.permission.WRITE_CONTACTS -> "通讯录写入"

            // 电话权限
            Manifest.permission.READ_PHONE_STATE -> "电话状态"
            Manifest.permission.CALL_PHONE -> "拨打电话"

            // 短信权限
            Manifest.permission.READ_SMS -> "读取短信"
            Manifest.permission.RECEIVE_SMS -> "接收短信"
            Manifest.permission.SEND_SMS -> "发送短信"

            // 通知权限
            Manifest.permission.POST_NOTIFICATIONS -> "发送通知"
            else -> permission.substringAfterLast('.')
        }
    }

    /**
     * 构建权限请求原因描述
     */
    fun buildPermissionRationaleMessage(permissions: List<String>): String {
        // An empty list gives an empty message instead of a sentence with no names.
        if (permissions.isEmpty()) return ""
        
        // distinct drops repeated names, so passing CAMERA twice counts as one name and takes the
        // single-name wording.
        val friendlyNames = permissions.map { getPermissionFriendlyName(it) }
            .distinct()
        
        // The number of distinct names picks the wording: one name, two names joined with "和", or
        // a longer list.
        return when (friendlyNames.size) {
            1 -> "需要${friendlyNames[0]}权限来提供相关功能"
            2 -> "需要${friendlyNames[0]}和${friendlyNames[1]}权限来提供相关功能"
            else -> {
                // For three or more names, all but the last are joined with "、" and the last is
                // added after "和", e.g. A, B, C gives "A、B和C".
                val all = friendlyNames.dropLast(1).joinToString("、")
                "需要${all}和${friendlyNames.last()}权限来提供完整功能"
            }
        }
    }

}
