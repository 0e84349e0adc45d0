/*
 * Compose building blocks for form-style lists. A group draws an optional section header, then a
 * full-width column whose content lambda receives that column's scope, so cells placed inside
 * stack vertically on one background. A column cell lays out a title row with an optional value,
 * arrow and label. A row cell lays out free-form row content with a divider pinned to its bottom.
 */
package com.syverio.designsys.form

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.syverio.designsys.R
import com.syverio.designsys.divider.AppHorizontalDivider
import com.syverio.designsys.theme.AppColor
import com.syverio.designsys.theme.AppShape
import com.syverio.designsys.theme.AppTextStyle

@Composable
fun AppCellTitle(modifier: Modifier = Modifier, title: String) {
    Text(
        text = title,
        modifier = modifier.padding(horizontal = 19.dp, vertical = 12.dp),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = AppTextStyle.normal.tips.default,
    )
}

@Composable
fun AppCellGroup(
    modifier: Modifier = Modifier,
    title: String = "",
    inset: Boolean = false,
    divider: Boolean = true,
    color: Color = Color.White,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // The title defaults to "", so a group shows no header unless a non-empty title is passed.
        if (title.isNotEmpty()) {
            AppCellTitle(title = title)
        }
        // Inset mode gives the group a rounded 8 shape and a 19dp side margin. The padding is
        // applied before the background, so the colour fills only the area inside the margin.
        // Otherwise the background is square and edge to edge.
        val shape = if (inset) AppShape.RC.v8 else AppShape.RC.v0
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = (if (inset) 19.dp else 0.dp))
                .background(color, shape),
        ) {
            // Top and bottom dividers appear only when divider is true and inset is false, so
            // inset cards never get them.
            if (divider && !inset) HorizontalDivider()
            content.invoke(this)
            if (divider && !inset) HorizontalDivider()
        }
    }
}

@Composable
fun AppCellColumn(
    modifier: Modifier = Modifier,
    title: String,
    value: String = "",
    label: String = "",
    leadingIcon: (@Composable () -> Unit)? = null,
    divider: Boolean = true,
    showArrow: Boolean = false,
    required: Boolean = false,
    arrowDirection: CellArrowDirection = CellArrowDirection.RIGHT,
    onClick: (() -> Unit)? = null,
    titleExtra: (@Composable () -> Unit)? = null,
    valueExtra: (@Composable () -> Unit)? = null,
) {
    // With no onClick the clickable modifier is disabled, so the cell shows no ripple and takes no
    // clicks.
    val enabled = onClick != null
    Column(
        modifier = modifier
            .clickable(enabled = enabled) { onClick?.invoke() }
            .padding(horizontal = 19.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 19.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            leadingIcon?.invoke()
            // When an icon is present, exactly one 8dp gap follows it. The gap goes on the
            // asterisk if the cell is required, and on the title otherwise.
            if (required) Text(
                text = "*",
                modifier = Modifier.padding(start = if (leadingIcon != null) 8.dp else 0.dp),
                style = AppTextStyle.normal.error.default,
            )
            Text(
                text = title,
                modifier = Modifier.padding(start = if (leadingIcon != null && !required) 8.dp else 0.dp),
                style = AppTextStyle.normal.title.default,
            )
            titleExtra?.invoke()
            // The weighted spacer takes the leftover width, pushing the value, valueExtra and
            // arrow to the end of the row.
            Spacer(Modifier.weight(1f))
            // The value is user-selectable and is skipped entirely when empty.
            if (value.isNotEmpty()) SelectionContainer {
                Text(value, style = AppTextStyle.normal.body.default)
            }
            valueExtra?.invoke()
            if (showArrow) {
                val painter = painterResource(R.drawable.ic_round_forward_16)
                val scale = ContentScale.Inside
                val tint = ColorFilter.tint(AppColor.Neutral.body)
                Image(
                    painter = painter,
                    contentDescription = "箭头",
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(18.dp)
                        .rotate(arrowDirection.degrees),
                    contentScale = scale,
                    colorFilter = tint,
                )
            }
        }
        // The label sits under the row. It adds only bottom padding because the row above already
        // carries 19dp vertical padding.
        if (label.isNotEmpty()) SelectionContainer {
            Text(
                text = label,
                modifier = Modifier.padding(bottom = 19.dp),
                style = AppTextStyle.normal.tips.small,
            )
        }
        // This divider lies inside the column's 19dp horizontal padding, so it is inset from both
        // cell edges.
        if (divider) HorizontalDivider()
    }
}

@Composable
fun AppCellRow(
    modifier: Modifier = Modifier,
    divider: Boolean = true,
    dividerPadding: PaddingValues = PaddingValues(horizontal = 19.dp),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    content: @Composable RowScope.() -> Unit,
) {
    ConstraintLayout(
        modifier = modifier.fillMaxWidth(),
    ) {
        // ConstraintLayout lets the divider overlap the bottom of the content instead of adding
        // its own height below it, as a Column would.
        val (contentRef, dividerRef) = createRefs()
        Row(
            modifier = Modifier
                .constrainAs(contentRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .padding(contentPadding),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            content()
        }
        // The start and end padding are resolved against the current layout direction, so
        // right-to-left layouts swap them. The default horizontal 19dp gives 19dp on both sides.
        if (divider) AppHorizontalDivider(
            modifier = Modifier.constrainAs(dividerRef) {
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            startPadding = dividerPadding.calculateStartPadding(LocalLayoutDirection.current),
            endPadding = dividerPadding.calculateEndPadding(LocalLayoutDirection.current),
        )
    }
}
