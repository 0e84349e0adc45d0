/*
 * Material 3 versions of the fade and shimmer highlights. Each takes its highlight color from the
 * theme-aware defaults and forwards its other arguments unchanged to the base factory.
 */
package com.velvivio.compose.placeholder.material3

import androidx.annotation.CheckResult
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.runtime.Composable

import com.velvivio.compose.placeholder.PlaceholderDefaults
import com.velvivio.compose.placeholder.PlaceholderHighlight
import com.velvivio.compose.placeholder.fade
import com.velvivio.compose.placeholder.shimmer

/**
 * Must be called from composition, because fadeHighlightColor() reads MaterialTheme.colorScheme.
 */
@Composable
@CheckResult
public fun PlaceholderHighlight.Companion.fade(
  animationSpec: InfiniteRepeatableSpec<Float> = PlaceholderDefaults.fadeAnimationSpec,
): PlaceholderHighlight = PlaceholderHighlight.fade(
  highlightColor = PlaceholderDefaults.fadeHighlightColor(),
  animationSpec = animationSpec,
)

/**
 * progressForMaxAlpha is forwarded unchanged. The highlight color comes from
 * shimmerHighlightColor(), which is inverseSurface at 0.75 alpha.
 */
@Composable
@CheckResult
public fun PlaceholderHighlight.Companion.shimmer(
  animationSpec: InfiniteRepeatableSpec<Float> = PlaceholderDefaults.shimmerAnimationSpec,
  progressForMaxAlpha: Float = 0.6f,
): PlaceholderHighlight = PlaceholderHighlight.shimmer(
  highlightColor = PlaceholderDefaults.shimmerHighlightColor(),
  animationSpec = animationSpec,
  progressForMaxAlpha = progressForMaxAlpha,
)
