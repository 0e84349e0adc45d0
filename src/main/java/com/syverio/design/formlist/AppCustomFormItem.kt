package com.syverio.design.formlist

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 表单 - 自用【自定义内容项】
 *
 * - 自定义三个位置的内容
 */

class AppCustomFormItem(
    leftContent: (@Composable BoxScope.() -> Unit)? = null,
    middleContent: (@Composable BoxScope.() -> Unit)? = null,
    rightContent: (@Composable BoxScope.() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    itemHeight: Dp = 56.dp,
    horizontalPadding: Dp = 16.dp,
    verticalPadding: Dp = 8.dp,
    contentSpacing: Dp = 12.dp
) : AppBaseFormItem(
    config = FormItemConfig(
        itemHeight = itemHeight,
        horizontalPadding = horizontalPadding,
        verticalPadding = verticalPadding,
        contentSpacing = contentSpacing,
        onClick = onClick
    ),
    leftContent = leftContent,
    middleContent = middleContent,
    rightContent = rightContent
)
