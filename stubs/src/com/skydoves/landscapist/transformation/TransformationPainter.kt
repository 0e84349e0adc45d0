// Stand-in for landscapist-transformation (com.skydoves.landscapist.transformation), not the real
// library: a painter that draws the transformed bitmap in place of the original painter's image,
// keeping the original painter's intrinsic size.
package com.skydoves.landscapist.transformation

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt

class TransformationPainter(
    private val imageBitmap: ImageBitmap,
    private val painter: Painter,
) : Painter() {

    override val intrinsicSize: Size get() = painter.intrinsicSize

    override fun DrawScope.onDraw() {
        drawImage(
            image = imageBitmap,
            dstSize = IntSize(size.width.roundToInt(), size.height.roundToInt()),
        )
    }
}
