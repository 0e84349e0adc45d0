/*
 * Two composable overloads draw a form with a title header, and each one works out its colors from
 * the config and falls back to the theme's colorScheme for any that are unset. Each then calls
 * AppForm and fills it in a fixed order: a header with the title, an optional subtitle and
 * optional trailing actions, then an optional full-width divider, then the body. The first
 * overload builds the body from a list of AppBasicFormItem, drawing each with FormItem and putting
 * dividers between items. The second overload hands the body to caller-supplied content instead.
 * The color fallbacks and header layout are written out twice, once in each overload.
 */
package com.syverio.design.formlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.theme.AppThemeUtils

/**
 * title form
 *
 * @param title title text
 * @param items form items to display below the title
 * @param modifier Modifier to be applied to the form
 * @param subtitle optional subtitle text
 * @param config configuration for the form
 * @param titleConfig configuration for the title section
 * @param titleActions optional actions to display in the title row (e.g., buttons)
 */
@Composable
fun AppTitledForm(
    title: String,
    items: List<AppBasicFormItem>,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    config: FormConfig = FormConfig(),
    titleConfig: FormTitleConfig = FormTitleConfig(),
    titleActions: (@Composable RowScope.() -> Unit)? = null
) {
    // A Transparent config background counts as unset and is replaced by the theme surface, so the
    // header gets an opaque color even when the form's own background is transparent.
    val backgroundColor = config.backgroundColor.takeIf { it != Color.Transparent }
        ?: AppThemeUtils.colorScheme.surface

    // A null header background falls back to the resolved form background from the line above, not
    // to the raw config value.
    val titleBackgroundColor = titleConfig.backgroundColor ?: backgroundColor

    val titleColor = titleConfig.titleColor
        ?: AppThemeUtils.colorScheme.onSurface

    val subtitleColor = titleConfig.subtitleColor
        ?: AppThemeUtils.colorScheme.onSurfaceVariant

    // The divider under the title uses the title config's color if it is set, and otherwise the
    // form's item divider color.
    val dividerColor = titleConfig.dividerColor ?: config.dividerColor

    AppForm(
        modifier = modifier,
        config = config
    ) {
        // 标题区域
        Column(modifier = Modifier
            .fillMaxWidth()
            .background(titleBackgroundColor)
            .padding(
                horizontal = titleConfig.horizontalPadding,
                vertical = titleConfig.verticalPadding
            )
        ) {
            // SpaceBetween together with weight(1f) on the text column lets the actions be
            // measured first and gives the title the width that remains.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Because of the weight, a long title or subtitle is cut with an ellipsis on one
                // line instead of pushing the actions out of the row.
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    // The raw number of titleFontSize is read back as sp, so a stored value of 18
                    // gives 18.sp whatever unit it was held in.
                    Text(
                        text = title,
                        color = titleColor,
                        fontSize = titleConfig.titleFontSize.value.sp,
                        fontWeight = titleConfig.titleFontWeight,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    // 副标题
                    if (subtitle != null) {
                        // The 2dp gap appears only with a subtitle; an empty but non-null subtitle
                        // still adds the gap and an empty line.
                        Spacer(modifier = Modifier.height(2.dp))
                        Text(
                            text = subtitle,
                            color = subtitleColor,
                            fontSize = titleConfig.subtitleFontSize.value.sp,
                            fontWeight = titleConfig.subtitleFontWeight,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }

                // With no actions, no trailing Row is composed and the weighted text column takes
                // the full header width.
                if (titleActions != null) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        titleActions()
                    }
                }
            }
        }

        // 标题下方分隔线
        if (titleConfig.showDivider) {
            // The divider under the title has no horizontal indent, unlike the dividers between
            // items, which use dividerIndent.
            Divider(
                thickness = titleConfig.dividerHeight,
                color = dividerColor
            )
        }


        // Items are drawn in list order; an empty list leaves only the header and its optional
        // divider.
        items.forEachIndexed { index, item ->
            FormItem(item)

            // Dividers go only between items: with 3 items, indices 0 and 1 get one and index 2
            // does not, and a single item gets none.
            if (config.showDividers && index < items.size - 1) {
                Divider(
                    modifier = Modifier.padding(horizontal = config.dividerIndent),
                    thickness = config.dividerHeight,
                    color = config.dividerColor
                )
            }
        }
    }
}

/**
 * Builds the same header as the list overload, but the body is the caller's content run in the
 * form's ColumnScope, and no dividers are added between its children.
 */
@Composable
fun AppTitledForm(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    config: FormConfig = FormConfig(),
    titleConfig: FormTitleConfig = FormTitleConfig(),
    titleActions: (@Composable RowScope.() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // This uses the same Transparent-means-unset fallback to the theme surface as the list
    // overload.
    val backgroundColor = config.backgroundColor.takeIf { it != Color.Transparent }
        ?: AppThemeUtils.colorScheme.surface

    val titleBackgroundColor = titleConfig.backgroundColor ?: backgroundColor

    val titleColor = titleConfig.titleColor
        ?: AppThemeUtils.colorScheme.onSurface

    val subtitleColor = titleConfig.subtitleColor
        ?: AppThemeUtils.colorScheme.onSurfaceVariant

    // The header divider color is picked the same way as in the list overload; config.dividerColor
    // is not used anywhere else in this overload.
    val dividerColor = titleConfig.dividerColor ?: config.dividerColor

    AppForm(
        modifier = modifier,
        config = config
    ) {
        // 标题区域
        Column(modifier = Modifier
            .fillMaxWidth()
            .background(titleBackgroundColor)
            .padding(
                horizontal = titleConfig.horizontalPadding,
                vertical = titleConfig.verticalPadding
            )
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Text(
                        text = title,
                        color = titleColor,
                        fontSize = titleConfig.titleFontSize.value.sp,
                        fontWeight = titleConfig.titleFontWeight,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    // 副标题
                    if (subtitle != null) {
                        Spacer(modifier = Modifier.height(2.dp))
                        Text(
                            text = subtitle,
                            color = subtitleColor,
                            fontSize = titleConfig.subtitleFontSize.value.sp,
                            fontWeight = titleConfig.subtitleFontWeight,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }

                // Actions are optional here as in the list overload, so the title can span the
                // whole row when none are given.
                if (titleActions != null) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        titleActions()
                    }
                }
            }
        }

        // 标题下方分隔线
        if (titleConfig.showDivider) {
            // This is the only divider this overload draws; any separation inside content is up to
            // the caller.
            Divider(
                thickness = titleConfig.dividerHeight,
                color = dividerColor
            )
        }

        // 表单内容
        content()
    }
}
