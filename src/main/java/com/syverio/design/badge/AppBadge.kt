/*
 * Draws caller content in a Box and overlays a badge on one of its four corners, pulled inward by
 * the style offset and shown or hidden with a fade-and-scale animation. The BadgeType variant
 * picks one of four private renderers: dot, number, text or custom. Every renderer reads its
 * colors, shape, minimum size and padding from the same BadgeStyle. The number renderer caps what
 * it shows at the type's maxValue, adding a "+". A preview at the end lays out samples of each
 * variant inside MainAppTheme.
 */
package com.syverio.design.badge

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.syverio.design.theme.AppThemeUtils
import com.syverio.design.theme.MainAppTheme
import com.syverio.designsys.text.AppText

@Composable
public fun AppBadge(
    type: BadgeType,
    modifier: Modifier = Modifier,
    style: BadgeStyle = BadgeStyle(),
    position: BadgePosition = BadgePosition.TopEnd,
    visible: Boolean = true,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = modifier,
    ) {
        // Box stacks its children in call order, so drawing the content first keeps the badge,
        // which is composed after it, on top.
        content()

        // Combining transitions with + runs them together, so the badge fades and scales at the
        // same time on enter and on exit.
        val enterTransition = fadeIn() + scaleIn()
        val exitTransition = fadeOut() + scaleOut()

        val alignment = when (position) {
            BadgePosition.TopStart -> Alignment.TopStart
            BadgePosition.TopEnd -> Alignment.TopEnd
            BadgePosition.BottomStart -> Alignment.BottomStart
            BadgePosition.BottomEnd -> Alignment.BottomEnd
        }

        // The sign flips with the side so that a positive offset always moves the badge toward the
        // content's centre. For example, an offset of 4.dp gives (4, 4) at TopStart and (-4, -4)
        // at BottomEnd. A negative offset pushes the badge outward past the corner instead.
        val offsetX = when (position) {
            BadgePosition.TopStart, BadgePosition.BottomStart -> style.offset
            BadgePosition.TopEnd, BadgePosition.BottomEnd -> -style.offset
        }

        val offsetY = when (position) {
            BadgePosition.TopStart, BadgePosition.TopEnd -> style.offset
            BadgePosition.BottomStart, BadgePosition.BottomEnd -> -style.offset
        }

        // The align and offset modifiers go on the AnimatedVisibility itself, because align comes
        // from the enclosing BoxScope. Once the exit animation ends, the badge leaves composition,
        // while the content stays.
        AnimatedVisibility(
            visible = visible,
            modifier = Modifier
                .align(alignment)
                .offset(x = offsetX, y = offsetY),
            enter = enterTransition,
            exit = exitTransition,
        ) {
            // Each branch passes the variant's own data together with the shared style, so shape
            // and colors are set in one place for every badge kind.
            when (type) {
                is BadgeType.Dot -> DotBadge(type, style)
                is BadgeType.Number -> NumberBadge(type, style)
                is BadgeType.Text -> TextBadge(type, style)
                is BadgeType.Custom -> CustomBadge(type, style)
            }
        }
    }
}

@Composable
private fun DotBadge(
    dot: BadgeType.Dot,
    style: BadgeStyle,
) {
    // The dot's diameter comes from the dot type, not from style.minSize. The clip is applied
    // before the background so the fill takes the style shape instead of a square.
    Box(
        modifier = Modifier
            .size(dot.size)
            .clip(style.shape)
            .background(style.backgroundColor),
    )
}

@Composable
private fun NumberBadge(
    number: BadgeType.Number,
    style: BadgeStyle,
) {
    // Only values strictly above maxValue are capped. With maxValue 99, a value of 999 shows "99+"
    // and 99 shows "99". Values at or below the cap, negatives included, are printed as they are.
    val text = if (number.value > number.maxValue) {
        "${number.maxValue}+"
    } else {
        number.value.toString()
    }

    // A minimum in both directions keeps one-digit counts at least a minSize square, while longer
    // strings widen the badge. Zero tonal and shadow elevation keep the surface flat, with no
    // shadow.
    Surface(
        modifier = Modifier.defaultMinSize(style.minSize, style.minSize),
        shape = style.shape,
        color = style.backgroundColor,
        contentColor = style.contentColor,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
    ) {
        // Text is centred inside the padded area so that short numbers sit in the middle of the
        // minimum-size shape.
        AppText(
            text = text,
            modifier = Modifier.padding(style.padding),
            textAlign = TextAlign.Center,
            style = AppThemeUtils.typography.labelSmall,
        )
    }
}

@Composable
private fun TextBadge(
    type: BadgeType.Text,
    style: BadgeStyle,
) {
    // The text badge ignores style.shape. Its corner radius is half the minimum height, so at
    // exactly that height the ends are semicircles. For example, a minSize of 16.dp gives an 8.dp
    // radius.
    val badgeShape = RoundedCornerShape(style.minSize / 2)

    // Only the height has a minimum here, so the width follows the label's length and a long label
    // becomes a wider pill.
    Surface(
        modifier = Modifier.defaultMinSize(minHeight = style.minSize),
        shape = badgeShape,
        color = style.backgroundColor,
        contentColor = style.contentColor,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
    ) {
        AppText(
            text = type.text,
            modifier = Modifier.padding(style.padding),
            textAlign = TextAlign.Center,
            style = AppThemeUtils.typography.labelSmall,
        )
    }
}

@Composable
private fun CustomBadge(
    type: BadgeType.Custom,
    style: BadgeStyle,
) {
    // Works like the number badge, except that the caller's composable goes in place of text. It
    // still uses the style's minimum size, shape, colors and padding.
    Surface(
        modifier = Modifier.defaultMinSize(style.minSize, style.minSize),
        shape = style.shape,
        color = style.backgroundColor,
        contentColor = style.contentColor,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
    ) {
        // The content is centred in a padded Box so that small icons sit in the middle of the
        // minimum-size surface.
        Box(
            modifier = Modifier.padding(style.padding),
            contentAlignment = Alignment.Center,
        ) {
            type.content()
        }
    }
}

/**
 * Each sample host is fixed at 48.dp with the default position, so every badge in the preview
 * appears at the same corner of an equal-sized box.
 */
@Preview(showBackground = true)
@Composable
private fun BadgePreview() {
    MainAppTheme {
        Column(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Dot Badges
            AppText("Dot Badges")
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AppBadge(
                    type = BadgeType.Dot(),
                    modifier = Modifier.size(48.dp),
                ) {
                    AppText("Dot")
                }

                // Overriding only backgroundColor leaves the other BadgeStyle properties at their
                // defaults.
                AppBadge(
                    type = BadgeType.Dot(),
                    style = BadgeStyle(
                        backgroundColor = Color.Green,
                    ),
                    modifier = Modifier.size(48.dp),
                ) {
                    AppText("Success")
                }
            }

            // Number Badges
            AppText("Number Badges")
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AppBadge(
                    type = BadgeType.Number(1),
                    modifier = Modifier.size(48.dp),
                ) {
                    AppText("Single")
                }

                AppBadge(
                    type = BadgeType.Number(99),
                    modifier = Modifier.size(48.dp),
                ) {
                    AppText("Double")
                }

                // Shows the capped form whenever 999 is above the Number type's maxValue.
                AppBadge(
                    type = BadgeType.Number(999),
                    modifier = Modifier.size(48.dp),
                ) {
                    AppText("More")
                }
            }

            // Text Badges
            AppText("Text Badges")
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AppBadge(
                    type = BadgeType.Text("NEW"),
                    modifier = Modifier.size(48.dp),
                ) {
                    AppText("NEW")
                }

                AppBadge(
                    type = BadgeType.Text("HOT"),
                    modifier = Modifier.size(48.dp),
                ) {
                    AppText("HOT")
                }

                AppBadge(
                    type = BadgeType.Text("SALE"),
                    modifier = Modifier.size(48.dp),
                ) {
                    AppText("SALE")
                }
            }

            // Custom Badges
            AppText("Custom Badges")
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Custom badges take any composable. A 12.dp icon is used here so it fits inside
                // the padded surface.
                AppBadge(
                    type = BadgeType.Custom {
                        Icon(
                            imageVector = Icons.Default.Check,
                            contentDescription = null,
                            modifier = Modifier.size(12.dp),
                        )
                    },
                    modifier = Modifier.size(48.dp),
                ) {
                    AppText("Icon")
                }

                AppBadge(
                    type = BadgeType.Custom {
                        Icon(
                            imageVector = Icons.Default.Star,
                            contentDescription = null,
                            modifier = Modifier.size(12.dp),
                        )
                    },
                    style = BadgeStyle(
                        backgroundColor = Color.Yellow,
                        shape = CircleShape,
                    ),
                    modifier = Modifier.size(48.dp),
                ) {
                    AppText("Star")
                }
            }
        }
    }
}
