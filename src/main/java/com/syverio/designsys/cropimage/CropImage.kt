package com.syverio.designsys.cropimage

import android.app.Activity
import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

/**
 * 系统裁剪：输入为（原图 Uri，裁剪结果的目标 Uri），按 [aspectX]:[aspectY] 的比例裁剪。
 * 成功时返回裁剪结果的 Uri（系统未回传时即目标 Uri），取消或失败时返回 null。
 */
class CropImage(
    private val aspectX: Float = 1f,
    private val aspectY: Float = 1f,
) : ActivityResultContract<Pair<Uri, Uri>, Uri?>() {

    private var outputUri: Uri? = null

    override fun createIntent(context: Context, input: Pair<Uri, Uri>): Intent {
        outputUri = input.second
        return Intent("com.android.camera.action.CROP").apply {
            setDataAndType(input.first, "image/*")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            // Only a content target goes into clipData for the write grant; a file target in
            // clipData would be rejected as an exposed file Uri when the intent leaves the app.
            if (input.second.scheme == ContentResolver.SCHEME_CONTENT) {
                clipData = ClipData.newRawUri(null, input.second)
            }
            putExtra("crop", "true")
            // 裁剪页只读整数比例，放大 100 倍保留小数比例（如 4:3、1.5:1）
            putExtra("aspectX", (aspectX * 100).toInt())
            putExtra("aspectY", (aspectY * 100).toInt())
            putExtra("scale", true)
            putExtra("return-data", false)
            putExtra(MediaStore.EXTRA_OUTPUT, input.second)
            putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        if (resultCode != Activity.RESULT_OK) return null
        return intent?.data ?: outputUri
    }
}
