/*
 * Draws a circular avatar loaded from a URL with Coil's AsyncImage, clipped to a circle with a
 * thin white border. When applyCircleMask is set, circleMask erases a circular bite from the
 * avatar's right side, so an overlapping neighbour looks separated by a gap. applyIf appends a
 * modifier chain only when its flag is true.
 */
package com.syverio.hot.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.syverio.common.ext.toPx
import com.syverio.common.util.Logger

@Composable
fun ProfilePicture(
    url: String,
    size: Dp,
    circleMaskMarginDp: Dp = 0.dp,
    circleMaskNegativeSpacingDp: Dp = 0.dp,
    applyCircleMask: Boolean = false,
) {
    Logger.e("ProfilePicture url: $url, size: $size")
    // Clipping comes before the border, so the 1dp white ring follows the circle; size plus
    // aspectRatio(1f) keeps the box square, so CircleShape stays a true circle.
    val modifier = Modifier
        .clip(CircleShape)
        .border(1.dp, Color.White, CircleShape)
        .size(size)
        .aspectRatio(1f)
        .graphicsLayer { alpha = 0.99f }
    // The Dp values are converted to pixels here, because circleMask works with raw floats inside
    // the draw scope.
    val circleMaskMargin = circleMaskMarginDp.toPx()
    val circleMaskNegativeSpacing = circleMaskNegativeSpacingDp.toPx()
    AsyncImage(
        model = url,
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = modifier
        .applyIf(applyCircleMask) {
            circleMask(
                circleMaskMargin,
                circleMaskNegativeSpacing
            )
        },
    )
}

fun Modifier.applyIf(condition: Boolean, modifierFunction: Modifier.() -> Modifier): Modifier {
    return if (condition) modifierFunction() else this
}

fun Modifier.circleMask(
    marginPx: Float,
    negativeSpacingPx: Float
): Modifier {
    // Offscreen compositing makes BlendMode.Clear erase only this layer's own pixels; without it,
    // the cleared disc would also wipe whatever lies underneath.
    return this.then(
        Modifier
            // use graphics layer to apply compositing strategy
            .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
            .drawWithCache {
                // `Path` that represents a circle
                val path = Path()
                    .apply {
                        // The oval spans the full layer bounds, so on the square avatar box it is
                        // the inscribed circle.
                        addOval(
                            Rect(
                                Offset.Zero,
                                Offset(size.width, size.height)
                            )
                        )
                    }

                onDrawWithContent {
                    // punch a circle shape hole in the drawing
                    clipPath(path) {
                        this@onDrawWithContent.drawContent()
                    }
                    // clear a circle overlapping the right edge, where the next avatar sits
                    val offset = (size.width * (1 + 0.5f)) - negativeSpacingPx
                    // For example, with a 36dp avatar, 8dp negative spacing and a 1dp margin, the
                    // centre is at 36×1.5−8 = 46dp and the radius is 18+1 = 19dp. The disc reaches
                    // left to 27dp and removes a 9dp-deep crescent from the right side.
                    drawCircle(
                        color = Color.Black,
                        radius = size.width / 2 + marginPx,
                        center = Offset(
                            x = offset,
                            y = size.height / 2
                        ),
                        // punch
                        blendMode = BlendMode.Clear
                    )
                }
            }
    )
}
