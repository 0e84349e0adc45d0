/*
 * Contract for permissions granted through a system settings screen, not a runtime dialog: check
 * the grant, launch the screen through a result launcher, and supply display text.
 */
package com.syverio.design.permission

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

interface SpecialPermissionHandler {
    fun isPermissionGranted(context: Context): Boolean
    fun requestPermission(context: Context, launcher: androidx.activity.result.ActivityResultLauncher<Intent>)
    fun getPermissionName(): String
    fun getPermissionDescription(): String
}
