/*
 * Keeps the caller's two-controller content with an already obtained camera controller, then calls
 * content with camera first and storage second.
 */
package com.syverio.design.permission

import androidx.compose.runtime.Composable

internal class PermissionExtensionsManualCameraAndStoragePermission1_1(
    private val content: @Composable (
        (PermissionController, PermissionController) -> Unit
    ),
    private val cameraController: PermissionController
) {
    @Composable
    operator fun invoke(storageController: PermissionController) {
        content(cameraController, storageController)
    }
}
