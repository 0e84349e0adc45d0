// Stand-in for landscapist-transformation (com.skydoves.landscapist.transformation), not the real
// library: a small replacement of its blur. It runs a separable box blur over the bitmap's ARGB
// pixels in Kotlin instead of the native toolkit; radius is clamped to 0..25 like the original's
// single pass, and 0 returns an unblurred copy.
package com.skydoves.landscapist.transformation

import android.graphics.Bitmap

object RenderScriptToolkit {

    fun blur(inputBitmap: Bitmap, radius: Int = 5): Bitmap {
        val r = radius.coerceIn(0, 25)
        val source = if (inputBitmap.config == Bitmap.Config.ARGB_8888) inputBitmap
        else inputBitmap.copy(Bitmap.Config.ARGB_8888, false)
        val w = source.width
        val h = source.height
        val pixels = IntArray(w * h)
        source.getPixels(pixels, 0, w, 0, 0, w, h)
        if (r > 0 && w > 0 && h > 0) {
            val tmp = IntArray(w * h)
            boxPass(pixels, tmp, w, h, r, horizontal = true)
            boxPass(tmp, pixels, w, h, r, horizontal = false)
        }
        val out = Bitmap.createBitmap(w.coerceAtLeast(1), h.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        if (w > 0 && h > 0) out.setPixels(pixels, 0, w, 0, 0, w, h)
        return out
    }

    private fun boxPass(src: IntArray, dst: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) h else w
        val len = if (horizontal) w else h
        for (line in 0 until lines) {
            for (i in 0 until len) {
                var a = 0; var red = 0; var g = 0; var b = 0; var n = 0
                for (k in (i - r).coerceAtLeast(0)..(i + r).coerceAtMost(len - 1)) {
                    val p = if (horizontal) src[line * w + k] else src[k * w + line]
                    a += p ushr 24; red += (p shr 16) and 0xFF; g += (p shr 8) and 0xFF; b += p and 0xFF
                    n++
                }
                val v = ((a / n) shl 24) or ((red / n) shl 16) or ((g / n) shl 8) or (b / n)
                if (horizontal) dst[line * w + i] = v else dst[i * w + line] = v
            }
        }
    }
}
