/*
 * Implements SpecialPermissionHandler for the modify-system-settings permission, which is granted
 * from a dedicated system screen instead of a runtime dialog, and supplies fixed Chinese display
 * text.
 */
package com.syverio.design.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher

class WriteSettingsPermissionHandler : SpecialPermissionHandler {
    override fun isPermissionGranted(context: Context): Boolean {
        // canWrite reads the current grant, so calling this again after the settings screen
        // returns shows whether the user enabled it.
        return android.provider.Settings.System.canWrite(context)
    }

    override fun requestPermission(context: Context, launcher: ActivityResultLauncher<Intent>) {
        val intent = Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
            // The "package:" URI aims the settings screen at this app's own toggle.
            data = Uri.parse("package:${context.packageName}")
        }
        // The screen returns through the caller's launcher callback, where isPermissionGranted can
        // be checked again.
        launcher.launch(intent)
    }

    override fun getPermissionName(): String {
        return "修改系统设置权限"
    }

    override fun getPermissionDescription(): String {
        return "需要修改系统设置权限来调整系统参数，如屏幕亮度、声音等。"
    }
}
