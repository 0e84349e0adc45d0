/*
 * Lets the user pick one image from the system photo picker, optionally crops it, and hands the
 * final Uri to onImageSelected. Tapping the caller's addContent checks storage permission. If it
 * is missing, a confirm dialog leads to a permission request or the settings screen, and a Granted
 * result opens the picker. A picked Uri either goes straight to the callback or is sent to the
 * crop launcher with a cache-file destination, and only a non-null crop result is forwarded.
 */
package com.syverio.businessui.imgpicker

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.net.toUri
import com.syverio.businessui.permission.AppPermissionConfirmDialog
import com.syverio.businessui.permission.AppPermissionContent
import com.syverio.design.modifier.debounceClick
import com.syverio.design.permission.MediaType
import com.syverio.design.permission.PermissionExtensions
import com.syverio.design.permission.PermissionResult
import com.syverio.designsys.cropimage.CropImage
import java.io.File
import java.util.Date

@Composable
fun SingleImageSelector(
    uri: Uri?,
    modifier: Modifier = Modifier,
    cropEnabled: Boolean = true,
    aspectX: Float = 1f,
    aspectY: Float = 1f,
    onImageSelected: (Uri) -> Unit,
    addContent: (@Composable () -> Unit)? = null,
    imageContent: (@Composable (Uri?) -> Unit)? = null
) {
    val context = LocalContext.current
    // rememberSaveable keeps the dialog's visibility across activity recreation, not just across
    // recompositions.
    var showPermissionDialog by rememberSaveable { mutableStateOf(false) }

    // The crop launcher is registered only when cropping is enabled. Otherwise it is null, and the
    // picker result bypasses cropping.
    val cropLauncher = if (cropEnabled) {
        rememberLauncherForActivityResult(
            contract = CropImage(aspectX, aspectY),
            onResult = remember(onImageSelected) {
                { it?.let { cropped -> onImageSelected(cropped) } }
            }
        )
    } else null

    val pickLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = remember(
            onImageSelected,
            cropEnabled,
            cropLauncher,
            context
        ) {
            { originalUri: Uri? ->
                if (originalUri != null) {
                    // cropLauncher is null exactly when cropEnabled is false. The null check also
                    // smart-casts it so launch can be called.
                    if (cropEnabled && cropLauncher != null) {
                        // The cropped image is written to a temporary file in the cache directory
                        val file = File(context.cacheDir, "temp_image_file_${Date().time}")
                        val destinationUri = file.toUri()
                        // The crop contract takes the picked image's Uri paired with the file Uri
                        // its output should be written to.
                        val input = Pair(originalUri, destinationUri)
                        cropLauncher.launch(input)
                    } else {
                        // Without cropping, the picker's Uri is passed on unchanged.
                        onImageSelected(originalUri)
                    }
                }
            }
        }
    )

    PermissionExtensions.ManualStoragePermission(
        mediaTypes = setOf(MediaType.IMAGES),
        onResult = remember(pickLauncher) {
            { result ->
                if (result is PermissionResult.Granted) {
                    onPickImage(pickLauncher)
                }
            }
        }
    ) { permission ->
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center
        ) {
            // imageContent shows the caller's uri, which may be null. It changes only if the
            // caller updates it from onImageSelected.
            imageContent?.invoke(uri)
            // The clickable area exists only when addContent is supplied, so without it the picker
            // cannot be opened from this composable.
            addContent?.let {
                Box(
                    modifier = Modifier.debounceClick(
                        onClick = {
                            if (!permission.isGranted) {
                                // Without permission, the explanatory dialog is shown first
                                // instead of requesting the permission straight away.
                                showPermissionDialog = true
                            } else {
                                onPickImage(pickLauncher)
                            }
                        }
                    ),
                    contentAlignment = Alignment.TopStart
                ) {
                    it.invoke()
                }
            }
        }
        if (showPermissionDialog) {
            // Confirming closes the dialog, then requests the permission if it is still missing,
            // or otherwise opens the app's settings.
            AppPermissionConfirmDialog(
                describe = AppPermissionContent.ChooseImage,
                onNextStep = {
                    showPermissionDialog = false
                    if (!permission.isGranted) {
                        permission.requestPermission()
                    } else {
                        permission.openSettings()
                    }
                },
                onDismiss = { showPermissionDialog = false },
            )
        }
    }
}

/**
 * Opens the photo picker restricted to images only.
 */
private fun onPickImage(
    pickLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>
) {
    pickLauncher.launch(
        PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
    )
}
