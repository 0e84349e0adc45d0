package com.syverio.businessui.imgpicker

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.net.toUri
import com.syverio.designsys.cropimage.CropImage
import java.io.File
import java.util.Date

/**
 * A composable function that provides a ImagePickerHandler to manage image selection
 * @param onImageSelected Callback to return the selected/captured image URI (null if cancelled/failed)
 * @param useCrop Whether to enable image crop functionality (default: true)
 * @param aspectX The aspect ratio of the crop width (default: 1)
 * @param aspectY The aspect ratio of the crop height (default: 1)
 * @return A configured ImagePickerHandler instance
 */
@Composable
fun rememberImagePickerHandler(
    onImageSelected: (Uri?) -> Unit,
    useCrop: Boolean = true,
    aspectX: Float = 1f, // The aspect ratio of the crop width, default is 1
    aspectY: Float = 1f, // The aspect ratio of the crop height, default is 1
): ImagePickerHandler {
    val context = LocalContext.current // Get current context for file operations
    // TakePicture reports only success or failure, so the output URI is stored here before launch
    // and read back when the result arrives.
    val cameraImageUri = remember { mutableStateOf<Uri?>(null) } // Camera output URI

    // Initialize crop launcher if image cropping is enabled
    val cropLauncher = if (useCrop) {
        // The crop result goes straight to onImageSelected, including null when cropping is
        // cancelled.
        rememberLauncherForActivityResult(
            contract = CropImage(aspectX, aspectY),
            onResult = onImageSelected
        )
    } else {
        null
    }

    // Launcher for gallery image selection
    val galleryLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia() // Modern photo picker API
    ) { uri ->
        if (uri != null && useCrop && cropLauncher != null) {
            // Launch crop operation for selected image
            val imageUri = File(context.cacheDir, "temp_image_file_${Date().time}").toUri()
            // The crop writes to a new cache file named with the current time in milliseconds, so
            // each crop gets its own output file.
            cropLauncher.launch(Pair(uri, imageUri))
        } else {
            // Return original URI without cropping
            onImageSelected(uri)
        }
    }

    // Launcher for camera capture
    val cameraLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture() // Camera capture contract
    ) { isSuccess ->
        if (isSuccess && cameraImageUri.value != null) {
            // cropLauncher is non-null exactly when useCrop is true.
            if (useCrop && cropLauncher != null) {
                // Launch crop operation for captured image
                val imageUri = File(context.cacheDir, "temp_image_file_${Date().time}").toUri()
                // The value is non-null here, as checked in the enclosing condition.
                cropLauncher.launch(Pair(cameraImageUri.value!!, imageUri))
            } else {
                // Return original URI without cropping
                onImageSelected(cameraImageUri.value)
            }
        } else {
            // Handle camera failure case
            onImageSelected(null)
        }
    }

    // Create and return the image picker handler
    return remember {
        // remember has no keys, so the handler is built once and keeps the first onImageSelected,
        // useCrop and aspect values given here.
        ImagePickerHandler(
            context = context,
            onImageSelected = onImageSelected,
            withCrop = useCrop,
            aspectRatioX = aspectX,
            aspectRatioY = aspectY,
            imagePickerLauncher = { options ->
                galleryLauncher.launch(options) // Launch gallery with options
            },
            cameraLauncher = { uri ->
                cameraImageUri.value = uri // Save camera output URI
                cameraLauncher.launch(uri) // Launch camera with URI
            }
        )
    }
}
