/*
 * Adapts the generic placeholder modifier to the Material 3 theme. The color helpers read
 * MaterialTheme when called, and the Modifier overload uses them and the theme's shapes to fill
 * unset arguments before delegating to the base placeholder.
 */
package com.velvivio.compose.placeholder.material3

import androidx.annotation.CheckResult
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.takeOrElse

import com.velvivio.compose.placeholder.PlaceholderDefaults
import com.velvivio.compose.placeholder.PlaceholderHighlight
import com.velvivio.compose.placeholder.placeholder

/**
 * Blends contentColor at the given alpha over color. With an opaque surface the result is opaque,
 * for example a 10% content tint at the 0.1 default.
 */
@Composable
@ReadOnlyComposable
public fun PlaceholderDefaults.color(
  color: Color = MaterialTheme.colorScheme.surface,
  contentColor: Color = contentColorFor(color),
  alpha: Float = 0.1f,
): Color = contentColor.copy(alpha = alpha).compositeOver(color)

/**
 * Not composited, so unlike color() the result keeps its 0.3 alpha instead of becoming opaque.
 */
@Composable
@ReadOnlyComposable
public fun PlaceholderDefaults.fadeHighlightColor(
  color: Color = MaterialTheme.colorScheme.surface,
  alpha: Float = 0.3f,
): Color = color.copy(alpha = alpha)

/**
 * Uses the theme's inverseSurface at 0.75 alpha.
 */
@Composable
@ReadOnlyComposable
public fun PlaceholderDefaults.shimmerHighlightColor(
  color: Color = MaterialTheme.colorScheme.inverseSurface,
  alpha: Float = 0.75f,
): Color = color.copy(alpha = alpha)

/**
 * Color.Unspecified falls back to PlaceholderDefaults.color() through takeOrElse, and a null shape
 * falls back to MaterialTheme.shapes.small. Both animation specs pass through unchanged.
 */
@Composable
@CheckResult
public fun Modifier.placeholder(
  visible: Boolean,
  color: Color = Color.Unspecified,
  shape: Shape? = null,
  highlight: PlaceholderHighlight? = null,
  animationSpec: AnimationSpec<Float> = spring(),
  highlightContentAnimationSpec: AnimationSpec<Float> = spring(),
): Modifier = placeholder(
  visible = visible,
  color = color.takeOrElse { PlaceholderDefaults.color() },
  shape = shape ?: MaterialTheme.shapes.small,
  highlight = highlight,
  animationSpec = animationSpec,
  highlightContentAnimationSpec = highlightContentAnimationSpec,
)
