/*
 * Nests a storage permission inside a camera one: given the camera controller, it calls
 * ManualStoragePermission with checkOnLaunch as autoComplete and the storage callback, and its
 * content passes both controllers on.
 */
package com.syverio.design.permission

import androidx.compose.runtime.Composable

internal class PermissionExtensionsManualCameraAndStoragePermission1(
    private val checkOnLaunch: Boolean,
    private val onStorageResult: (PermissionResult) -> Unit,
    private val content: @Composable (
        (PermissionController, PermissionController) -> Unit
    ),
) {
    @Composable
    operator fun invoke(cameraController: PermissionController) {
        PermissionExtensions.ManualStoragePermission(
            autoComplete = checkOnLaunch,
            onResult = onStorageResult
        ) {
            // A new wrapper is made for each composition; it receives the storage controller as it
            // and keeps the camera controller first.
            PermissionExtensionsManualCameraAndStoragePermission1_1(content, cameraController)(it)
        }
    }
}
