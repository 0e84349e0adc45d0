/*
 * Composable dividers built on Material 3 with app colour and padding defaults. The plain variants
 * default to a 0.5dp line in the neutral line colour. The list variants default to transparent and
 * take their thickness from AppDividerThick, so they act as fixed gaps. A spacer adds fixed empty
 * height.
 */
package com.syverio.designsys.divider

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syverio.designsys.theme.AppColor

@Composable
fun AppHorizontalDivider(
    modifier: Modifier = Modifier,
    color: Color = AppColor.Neutral.line,
    thickness: Dp = 0.5.dp,
    startPadding: Dp = 0.dp,
    endPadding: Dp = 0.dp
) {
    HorizontalDivider(
        modifier = modifier.padding(start = startPadding, end = endPadding),
        thickness = thickness,
        color = color
    )
}

@Composable
fun AppListHorizontalDivider(
    modifier: Modifier = Modifier,
    color: Color = Color.Transparent,
    thick: AppDividerThick = AppDividerThick.SMALL,
    startPadding: Dp = 0.dp,
    endPadding: Dp = 0.dp,
) {
    // Transparent by default, so this reserves thick.value of vertical space, 8dp for SMALL,
    // without drawing a visible line.
    HorizontalDivider(
        modifier = modifier.padding(start = startPadding, end = endPadding),
        thickness = thick.value,
        color = color
    )
}

@Composable
fun AppVerticalDivider(
    modifier: Modifier = Modifier,
    color: Color = AppColor.Neutral.line,
    width: Dp = 0.5.dp,
    topPadding: Dp = 0.dp,
    bottomPadding: Dp = 0.dp
) {
    // Padding comes before background, so the colour fills only the inner area: in a 40dp tall
    // parent with topPadding 8dp, the visible line is 32dp.
    Box(
        modifier = modifier
            .fillMaxHeight()
            .width(width)
            .padding(top = topPadding, bottom = bottomPadding)
            .background(color)
    )
}

@Composable
fun AppListVerticalDivider(
    modifier: Modifier = Modifier,
    color: Color = Color.Transparent,
    thick: AppDividerThick = AppDividerThick.SMALL,
    startPadding: Dp = 0.dp,
    endPadding: Dp = 0.dp
) {
    // Start and end padding sit beside the line, so the total width grows: SMALL with 4dp on each
    // side takes 16dp.
    VerticalDivider(
        modifier = modifier.padding(start = startPadding, end = endPadding),
        thickness = thick.value,
        color = color
    )
}

@Composable
fun AppVerticalListBottomSpacer() {
    Spacer(modifier = Modifier.height(100.dp))
}
