/*
 * Downloads an image through Coil's shared loader, turns it into a bitmap and writes it as a JPEG
 * into the shared Pictures collection. It returns the resulting MediaStore Uri.
 * downloadAndSaveImage fetches on the caller's coroutine context, then switches to Dispatchers.IO
 * to run saveToGallery. saveToGallery chooses between a pending MediaStore entry on Android 10 and
 * later, and a direct file write plus an index entry on older versions. Failures surface as
 * IOException rather than as a null result.
 */
package com.syverio.design.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import coil3.SingletonImageLoader
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.allowHardware
import coil3.toBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 图片保存：下载图片并写入系统相册（Pictures 目录）
 */
object ImageSaver {

    /**
     * 下载 [imageUrl] 指向的图片并保存到相册，返回保存后的 Uri；失败时抛出异常
     */
    suspend fun downloadAndSaveImage(context: Context, imageUrl: String): Uri {
        // Hardware-backed bitmaps are turned off so the decoded result is a regular in-memory
        // bitmap for compress to read.
        val request = ImageRequest.Builder(context)
            .data(imageUrl)
            .allowHardware(false)
            .build()
        // Only the two result types are handled. An error result is rethrown as IOException
        // carrying the URL and the loader's throwable as cause.
        val bitmap = when (val result = SingletonImageLoader.get(context).execute(request)) {
            is SuccessResult -> result.image.toBitmap()
            is ErrorResult -> throw IOException("图片下载失败: $imageUrl", result.throwable)
        }
        // The display name comes from the current millisecond, for example IMG_<millis>.jpg, so
        // two saves within the same millisecond get the same name.
        val fileName = "IMG_${System.currentTimeMillis()}.jpg"
        return withContext(Dispatchers.IO) { saveToGallery(context, bitmap, fileName) }
    }

    /**
     * Does blocking compression and I/O, so downloadAndSaveImage calls it only inside
     * Dispatchers.IO.
     */
    private fun saveToGallery(context: Context, bitmap: Bitmap, fileName: String): Uri {
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        // From Android 10 the row is created first with IS_PENDING set to 1. This keeps the entry
        // hidden from other apps while the bytes are still being written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            values.put(MediaStore.Images.Media.IS_PENDING, 1)
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?: throw IOException("无法创建相册条目")
            resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                ?: throw IOException("无法写入相册条目")
            // The values are cleared so the update touches only IS_PENDING and does not resend
            // name, type or path.
            values.clear()
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            resolver.update(uri, values, null, null)
            return uri
        }
        // Before Android 10 the JPEG is written straight into the public Pictures folder, creating
        // it if needed.
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        if (!dir.exists() && !dir.mkdirs()) throw IOException("无法创建目录: $dir")
        val file = File(dir, fileName)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        // The DATA column gives the media index the absolute path. If the insert returns no row,
        // the plain file Uri is returned instead.
        @Suppress("DEPRECATION")
        values.put(MediaStore.Images.Media.DATA, file.absolutePath)
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: Uri.fromFile(file)
    }
}
