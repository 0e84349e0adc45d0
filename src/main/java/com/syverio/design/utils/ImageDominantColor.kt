/*
 * Loads an image through Coil's singleton loader and reports its dominant color. The image is
 * requested at a small sample size as a software bitmap. Its opaque pixels are grouped into 4096
 * color buckets, and the average color of the fullest bucket is returned. A failed load calls
 * onError instead.
 */
package com.syverio.design.utils

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.allowHardware
import coil3.toBitmap

/**
 * 加载图片并取其主色，取到后回调 [onColorChanged]；加载失败回调 [onError]
 */
@Composable
fun ImageDominantColor(
    imageUrl: String,
    onColorChanged: (Color) -> Unit,
    onError: () -> Unit = {},
) {
    val context = LocalContext.current
    // Restarts when imageUrl changes, which cancels any load still running for the old URL.
    LaunchedEffect(imageUrl) {
        // The small size keeps the pixel scan cheap. allowHardware(false) is required because
        // getPixels cannot read hardware bitmaps.
        val request = ImageRequest.Builder(context)
            .data(imageUrl)
            .size(DOMINANT_SAMPLE_SIZE)
            .allowHardware(false)
            .build()
        val result = SingletonImageLoader.get(context).execute(request)
        // Any result that is not a success, including an error, goes to onError.
        val bitmap = (result as? SuccessResult)?.image?.toBitmap()
        if (bitmap == null) onError() else onColorChanged(dominantColor(bitmap))
    }
}

private const val DOMINANT_SAMPLE_SIZE = 64

/**
 * 主色：像素按每通道高 4 位分桶，取像素最多的桶的平均色；全透明像素不计
 */
internal fun dominantColor(bitmap: Bitmap): Color {
    val width = bitmap.width
    val height = bitmap.height
    // Reads every pixel as a packed ARGB int, row by row.
    val pixels = IntArray(width * height)
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
    val counts = IntArray(4096)
    val sumR = LongArray(4096)
    val sumG = LongArray(4096)
    val sumB = LongArray(4096)
    for (p in pixels) {
        if ((p ushr 24) == 0) continue
        val r = (p shr 16) and 0xFF
        val g = (p shr 8) and 0xFF
        val b = p and 0xFF
        // Packs the top 4 bits of r, g and b into a 12-bit index from 0 to 4095. For example,
        // r=200, g=100, b=50 gives 12·256 + 6·16 + 3 = 3171.
        val bucket = ((r shr 4) shl 8) or ((g shr 4) shl 4) or (b shr 4)
        counts[bucket]++
        sumR[bucket] += r.toLong()
        sumG[bucket] += g.toLong()
        sumB[bucket] += b.toLong()
    }
    // Ties go to the lowest bucket index. With 4096 indices maxByOrNull never returns null, so the
    // n == 0 check is what catches an all-transparent bitmap and returns Color.Unspecified.
    val best = counts.indices.maxByOrNull { counts[it] } ?: return Color.Unspecified
    val n = counts[best]
    if (n == 0) return Color.Unspecified
    // Integer division gives each channel's mean within the winning bucket, so the result stays
    // inside that bucket's 16-value span per channel.
    return Color(
        red = (sumR[best] / n).toInt(),
        green = (sumG[best] / n).toInt(),
        blue = (sumB[best] / n).toInt(),
    )
}
