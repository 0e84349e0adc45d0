/*
 * Builds a remembered callback that downloads an image URL through ImageSaver in the composition's
 * coroutine scope, then reports the outcome with a toast and onResult. Below Android Q it first
 * checks write-storage permission. A URL that arrives without the grant is parked in pending state
 * and the permission launcher is fired. The launcher's answer either saves the parked URL or
 * reports failure.
 */
package com.syverio.design.utils

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.syverio.common.util.AppToaster
import com.syverio.common.util.logE
import com.syverio.common.util.logI
import kotlinx.coroutines.launch

private const val TAG = "ImageSaver"

/**
 * 获取一个图片保存器
 * @param onResult 保存结果回调（是否保存成功）
 * @return 一个方法，传入图片链接
 */
@Composable
fun rememberImageSaver(
    onResult: ((Boolean) -> Unit),
): ((String) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val writeExternalPermission = when {
        // From Android Q on, MediaStore takes the image without any permission
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> null
        else -> Manifest.permission.WRITE_EXTERNAL_STORAGE
    }
    // Seeded once from the current grant. A null permission (Q and later) counts as granted, so
    // the later check never asks.
    val haveWritePermissionState = remember {
        mutableStateOf(
            writeExternalPermission?.let {
                return@let ContextCompat.checkSelfPermission(
                    context,
                    it
                ) == PackageManager.PERMISSION_GRANTED
            } ?: true
        )
    }

    // Each call starts its own coroutine in the remembered scope, so several saves may run at
    // once. Any Exception from the download becomes a false result instead of propagating.
    fun saveImage(imageUrl: String) {
        scope.launch {
            try {
                val uri =
                    ImageSaver.downloadAndSaveImage(
                        context,
                        imageUrl
                    )
                logI(TAG, "下载保存图片成功: $uri")
                AppToaster.showShort("下载成功")
                onResult(true)
            } catch (e: Exception) {
                logE(TAG, "下载保存图片失败: ${e.message}")
                AppToaster.showShort("下载失败")
                onResult(false)
            }
        }
    }

    // The URL whose save waits for the permission answer.
    val pendingImageUrlState = remember { mutableStateOf<String?>(null) }

    // A grant records the new state and then saves the URL that caused the request.
    val writeExternalPermissionRequester = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { granted ->
            Log.d(TAG, "rememberImageSaver: 权限申请 = $granted")
            haveWritePermissionState.value =
                granted
            if (!granted) {
                AppToaster.showShort("需要存储权限才能保存图片")
                onResult(false)
            } else {
                pendingImageUrlState.value?.let { saveImage(it) }
            }
            pendingImageUrlState.value = null
        }
    )

    // Remembered once so callers get a stable function. It reads the permission state's current
    // value on every call.
    return remember {
        { imageUrl: String ->
            if (writeExternalPermission == null || haveWritePermissionState.value) {
                saveImage(imageUrl)
            } else {
                // Stored before launching so the result callback knows which URL to save. A second
                // call before the answer overwrites it.
                pendingImageUrlState.value = imageUrl
                writeExternalPermissionRequester.launch(writeExternalPermission)
            }
        }
    }
}
