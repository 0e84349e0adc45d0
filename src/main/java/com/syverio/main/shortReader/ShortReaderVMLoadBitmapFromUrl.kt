/*
 * Fetches the image at a URL with Coil and turns a successful result into a Bitmap through
 * toBitmap; any result that is not a SuccessResult gives null.
 */
package com.syverio.main.shortReader

import android.content.Context
import android.graphics.Bitmap
import coil3.ImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.allowHardware

internal suspend fun ShortReaderVM.loadBitmapFromUrl(context: Context, url: String): Bitmap? {
    // A new ImageLoader is built on every call, so no loader is shared between calls.
    val loader = ImageLoader(context)
    val request = ImageRequest.Builder(context)
        .data(url)
        .allowHardware(false)   // ★ 关键：禁用硬件位图
        .build()

    val result = loader.execute(request)

    return if (result is SuccessResult) {
        val image = result.image  // coil3 的 Image
        toBitmap(image)
    } else {
        null
    }
}
