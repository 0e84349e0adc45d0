/*
 * Composes a camera PermissionController and checks what it reports through onResult, using
 * Robolectric's shadows to grant permissions and to read the last runtime request. The first test
 * grants the permission up front and expects Granted with no request made. The second leaves it
 * ungranted, answers the request with a denial, and expects a permanent denial along with the
 * settings dialog.
 */
package com.syverio.design.permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The storage/camera permission step in front of the image pickers. */
@RunWith(RobolectricTestRunner::class)
class PermissionControllerTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * Collects every reported result in order, so a test can check that exactly one result
     * arrived.
     */
    private val results = mutableListOf<PermissionResult>()
    private lateinit var controller: PermissionController

    private fun setUpController() {
        rule.setContent {
            controller = rememberPermissionController(
                permissionGroup = PermissionGroup.Camera,
                onResult = { results += it },
                rationaleMessage = "需要相机权限来拍照",
                permanentlyDeniedMessage = "请在设置中允许使用相机",
            )
        }
    }

    @Test
    fun grantedPermissionIsReportedWithoutAsking() {
        // The permission is granted before the controller is composed.
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.CAMERA)
        setUpController()
        rule.runOnIdle { controller.requestPermission() }
        assertEquals(listOf(PermissionResult.Granted), results)
        assertTrue(controller.isGranted)
        // A null last request means no runtime permission request was launched.
        assertEquals(null, shadowOf(rule.activity).lastRequestedPermission)
    }

    @Test
    fun denialWithoutRationaleIsPermanentAndOffersTheSettings() {
        setUpController()
        rule.runOnIdle { controller.requestPermission() }
        val request = shadowOf(rule.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // The controller flags its dialog as showing while the request is still pending.
        assertTrue(controller.isShowingDialog)

        rule.runOnIdle {
            // Answers the recorded request with a denial through the activity's deprecated result
            // callback, reusing the request code and permissions that Robolectric captured.
            @Suppress("DEPRECATION")
            rule.activity.onRequestPermissionsResult(
                request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)
            )
        }
        rule.waitForIdle()
        // A denial with no rationale to show is reported as permanent and carries the list of
        // denied permissions.
        assertEquals(listOf(PermissionResult.PermanentlyDenied(listOf(Manifest.permission.CAMERA))), results)
        assertFalse(controller.isGranted)
        rule.onNodeWithText("请在设置中允许使用相机").assertExists()
        // Both the permanently-denied message and the settings button are on screen.
        rule.onNodeWithText("去设置").assertExists()
    }
}
