// Stand-in for the placeholder base package (com.velvivio.compose.placeholder, an
// accompanist-placeholder clone), not the real library: it hands on to the served
// accompanist-placeholder. Its defaults are accompanist's and its highlights wrap accompanist's; the modifier takes
// plain animation specs, as the in-tree material3 files pass them, and uses them for accompanist's
// placeholder and content fades.
package com.velvivio.compose.placeholder

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.spring
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.RectangleShape
import com.google.accompanist.placeholder.fade as accompanistFade
import com.google.accompanist.placeholder.placeholder as accompanistPlaceholder
import com.google.accompanist.placeholder.shimmer as accompanistShimmer

typealias PlaceholderDefaults = com.google.accompanist.placeholder.PlaceholderDefaults

/** A highlight for [placeholder]; the ones made by [fade] and [shimmer] are accompanist's. */
interface PlaceholderHighlight : com.google.accompanist.placeholder.PlaceholderHighlight {
    companion object
}

private class AccompanistHighlight(
    highlight: com.google.accompanist.placeholder.PlaceholderHighlight,
) : PlaceholderHighlight, com.google.accompanist.placeholder.PlaceholderHighlight by highlight

fun Modifier.placeholder(
    visible: Boolean,
    color: Color,
    shape: Shape = RectangleShape,
    highlight: PlaceholderHighlight? = null,
    animationSpec: AnimationSpec<Float> = spring(),
    highlightContentAnimationSpec: AnimationSpec<Float> = spring(),
): Modifier = accompanistPlaceholder(
    visible = visible,
    color = color,
    shape = shape,
    highlight = highlight,
    placeholderFadeTransitionSpec = { animationSpec as? FiniteAnimationSpec<Float> ?: spring() },
    contentFadeTransitionSpec = { highlightContentAnimationSpec as? FiniteAnimationSpec<Float> ?: spring() },
)

fun PlaceholderHighlight.Companion.fade(
    highlightColor: Color,
    animationSpec: InfiniteRepeatableSpec<Float> = PlaceholderDefaults.fadeAnimationSpec,
): PlaceholderHighlight = AccompanistHighlight(
    com.google.accompanist.placeholder.PlaceholderHighlight.accompanistFade(
        highlightColor = highlightColor,
        animationSpec = animationSpec,
    )
)

fun PlaceholderHighlight.Companion.shimmer(
    highlightColor: Color,
    animationSpec: InfiniteRepeatableSpec<Float> = PlaceholderDefaults.shimmerAnimationSpec,
    progressForMaxAlpha: Float = 0.6f,
): PlaceholderHighlight = AccompanistHighlight(
    com.google.accompanist.placeholder.PlaceholderHighlight.accompanistShimmer(
        highlightColor = highlightColor,
        animationSpec = animationSpec,
        progressForMaxAlpha = progressForMaxAlpha,
    )
)
