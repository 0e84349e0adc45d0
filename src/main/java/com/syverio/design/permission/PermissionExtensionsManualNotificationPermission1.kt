/*
 * A PermissionController that always reports granted, with no rationale and no dialog; its check,
 * request and open-settings calls do nothing, so its state never changes.
 */
package com.syverio.design.permission

class PermissionExtensionsManualNotificationPermission1 : PermissionController {
    override fun checkPermission() = Unit
    override fun requestPermission() = Unit
    override fun openSettings() = Unit

    override val state: PermissionState = PermissionState(
        true,
        emptyList(),
        false,
        {}
    )
    override val isGranted: Boolean = true
    override val shouldShowRationale: Boolean = false
    override val isShowingDialog: Boolean = false
}
