/*
 * Builds Compose card surfaces from a CardConfig. AppCard turns the config's style into Material3
 * card colors, elevation and shape, pads the caller's content and can draw a divider under it.
 * ExpandableCard wraps AppCard with a title row and keeps its own open or closed state, which
 * drives both the rotation of the expand icon and the animated showing of the body. CardList only
 * stacks its children vertically, with outer padding and even gaps. A preview renders a bordered
 * plain card and an expandable card inside the app theme.
 */
package com.syverio.design.card

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.MainAppTheme

/**
 * [AppCard] 是通用卡片组件
 *
 * - 支持单纯展示样式
 * - 支持可点击交互卡片
 * - 支持阴影、圆角、内边距等自定义
 */
@Composable
fun AppCard(
    modifier: Modifier = Modifier,
    config: CardConfig = CardConfig(),
    onClick: (() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    // The click is enabled only when the card is enabled, marked clickable and given a handler. If
    // any of the three is missing, enabled is false and taps do nothing, even though a lambda is
    // still passed.
    val clickModifier = modifier.debounceClick(
        enabled = config.isEnabled && config.isClickable && onClick != null,
        onClick = { onClick?.invoke() },
    )

    val shape = config.style.shape
    // Disabled colors reuse the style colors at 38% alpha, and the card uses them whenever
    // config.isEnabled is false.
    val colors = CardDefaults.cardColors(
        containerColor = if (config.isEnabled) config.style.backgroundColor else config.style.backgroundColor.copy(alpha = 0.38f),
        contentColor = if (config.isEnabled) config.style.contentColor else config.style.contentColor.copy(alpha = 0.38f),
        disabledContainerColor = config.style.backgroundColor.copy(alpha = 0.38f),
        disabledContentColor = config.style.contentColor.copy(alpha = 0.38f),
    )

    // With showShadow false the elevation is forced to 0 dp whatever style.elevation holds, so a
    // style with 2 dp still renders flat.
    val elevation = if (config.showShadow) {
        CardDefaults.cardElevation(
            defaultElevation = config.style.elevation,
        )
    } else {
        CardDefaults.cardElevation(
            defaultElevation = 0.dp,
        )
    }

    // Clicks are handled by debounceClick on the modifier, so the card itself is not clickable;
    // its colors follow config.isEnabled.
    Card(
        modifier = clickModifier,
        shape = shape,
        colors = colors,
        elevation = elevation,
    ) {
        Column {
            // Padding is applied only around the caller's content, so the divider below it spans
            // the full card width.
            Box(
                modifier = Modifier.padding(config.style.contentPadding),
                content = content,
            )
            if (config.showDivider) {
                HorizontalDivider(
                    thickness = config.style.dividerThickness,
                    color = config.style.dividerColor,
                )
            }
        }
    }
}

/**
 * [ExpandableCard] 展开卡片，支持点击标题展开/收起内容
 */
@Composable
fun ExpandableCard(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    config: CardConfig = CardConfig(),
    expanded: Boolean = false,
    content: @Composable () -> Unit,
) {
    // The expanded argument only seeds this state on first composition. After that the card
    // toggles the state itself, and because remember has no key, a new value passed by the caller
    // is not picked up.
    val expandedState = remember { mutableStateOf(expanded) }
    // The angle animates between 0 and 180 degrees, so the icon ends up flipped while the card is
    // open.
    val rotation by animateFloatAsState(
        targetValue = if (expandedState.value) 180f else 0f,
        label = "rotation",
    )

    // Taps on the card body toggle the state only when config has both isEnabled and isClickable
    // set, because AppCard disables its click otherwise.
    AppCard(
        modifier = modifier,
        config = config,
        onClick = { expandedState.value = !expandedState.value },
    ) {
        Column {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the title all the width the icon button leaves, which keeps the
                // button at the row's end.
                Box(modifier = Modifier.weight(1f)) {
                    title()
                }
                // The button toggles regardless of the config flags, so it still expands a card
                // whose body is not clickable.
                IconButton(
                    onClick = { expandedState.value = !expandedState.value },
                ) {
                    ExpandIcon(
                        expanded = expandedState,
                        rotationDegrees = rotation,
                    )
                }
            }
            // The content is in the layout only while expanded, and it slides open and closed
            // vertically.
            AnimatedVisibility(
                visible = expandedState.value,
                enter = expandVertically(),
                exit = shrinkVertically(),
            ) {
                ExpandableContent(content = content)
            }
        }
    }
}

/**
 * [CardList] 卡片列表特化样式，支持统一 padding/spacing
 */
@Composable
fun CardList(
    modifier: Modifier = Modifier,
    config: CardConfig = CardConfig(),
    values: PaddingValues = PaddingValues(0.dp),
    spacing: Dp = 8.dp,
    content: @Composable () -> Unit,
) {
    // values pads the whole column on the outside, while spacing goes only between children. For
    // example, three cards with the default 8 dp get two 8 dp gaps.
    Column(
        modifier = modifier.padding(values),
        verticalArrangement = Arrangement.spacedBy(spacing),
    ) {
        content()
    }
}

/**
 * 预览函数
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 200)
@Composable
private fun CardPreview() {
    MainAppTheme {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The border is drawn by the modifier with the same 8 dp corner radius as the card
            // shape, so the outline follows the rounded edge.
            AppCard(
                modifier = Modifier.fillMaxWidth().border(BorderStroke(1.dp, Color(0xFFE5E5EA)), RoundedCornerShape(8.dp)),
                config = CardConfig(
                    style = CardStyle(
                        backgroundColor = Color.White,
                        shape = RoundedCornerShape(8.dp),
                        elevation = 2.dp,
                    ),
                    showShadow = true,
                ),
            ) {
                Text(
                    text = "普通卡片",
                    style = MaterialTheme.typography.bodyLarge,
                )
            }

            // With the default config and expanded left false, this card starts collapsed.
            ExpandableCard(
                modifier = Modifier.fillMaxWidth(),
                title = {
                    Text("可交互卡片", style = MaterialTheme.typography.bodyLarge)
                },
                content = {
                    Text("这里是展开的内容~")
                },
            )
        }
    }
}
