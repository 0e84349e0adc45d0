package com.skydoves.landscapist.transformation.blur

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import com.skydoves.landscapist.plugins.ImagePlugin

/** A painter plugin that blurs the loaded image with the given [radius]. */
public data class BlurTransformationPlugin(val radius: Int = 10) : ImagePlugin.PainterPlugin {

  /**
   * The blur is computed by rememberBlurPainter, so it is redone only when the image or radius
   * changes.
   */
  @Composable
  public override fun compose(imageBitmap: ImageBitmap, painter: Painter): Painter =
    painter.rememberBlurPainter(imageBitmap, radius)
}
