package com.skydoves.landscapist.transformation.blur

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import com.skydoves.landscapist.transformation.RenderScriptToolkit
import com.skydoves.landscapist.transformation.TransformationPainter

/**
 * Create a blur effect for [painter].
 *
 * @param imageBitmap The Bitmap to perform a blur effect on.
 * @param radius Blur radius.
 */
@Composable
public fun Painter.rememberBlurPainter(imageBitmap: ImageBitmap, radius: Int): Painter {
  // ALPHA_8 and ARGB_8888 bitmaps are blurred as they are. Any other config is blurred from an
  // ARGB_8888 copy.
  var androidBitmap = imageBitmap.asAndroidBitmap()
  if (androidBitmap.config != Bitmap.Config.ARGB_8888 && androidBitmap.config != Bitmap.Config.ALPHA_8) {
    // Bitmaps that are neither ARGB_8888 nor ALPHA_8 are converted to ARGB_8888 before blurring.
    androidBitmap = androidBitmap.copy(Bitmap.Config.ARGB_8888, false)
  }
  // Keyed on image and radius. For radius 60 there are 61 / 25 = 2 full passes of 25 after a first
  // pass of 61 % 25 = 11.
  val bitmap = remember(imageBitmap, radius) { iterativeBlur(androidBitmap, radius) }
  return remember(this, bitmap) { TransformationPainter(bitmap.asImageBitmap(), this) }
}

/**
 * Blurs in steps because one pass here is capped at 25. The first pass takes the remainder and the
 * rest take 25 each.
 */
private fun iterativeBlur(androidBitmap: Bitmap, radius: Int): Bitmap {
  var bitmap = androidBitmap

  // Determine number of iterations to perform
  val iterations = (radius + 1) / 25
  bitmap = RenderScriptToolkit.blur(bitmap, (radius + 1) % 25)

  // Performs blurring iteratively for rendering effect for scale=25
  repeat(iterations) {
    bitmap = RenderScriptToolkit.blur(bitmap, 25)
  }

  return bitmap
}
