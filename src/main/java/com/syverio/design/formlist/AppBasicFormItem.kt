/*
 * Defines a form item as a config plus three optional slot lambdas, and FormItem draws one as a
 * full-width row of fixed height. The left and right boxes wrap their content, and the middle box
 * takes the remaining width, with two spacers between the slots. A debounced click and the button
 * role are attached only when config.onClick is set. The semantic description is applied in both
 * cases.
 */
package com.syverio.design.formlist

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.AppThemeUtils

/**
 * 基础表单项接口
 * 定义所有表单项必须实现的基本属性
 */
interface AppBasicFormItem {
    /** 表单项配置 */
    val config: FormItemConfig

    /** 左侧可选内容 */
    val leftContent: (@Composable BoxScope.() -> Unit)?

    /** 中间可选内容 */
    val middleContent: (@Composable BoxScope.() -> Unit)?

    /** 右侧可选内容 */
    val rightContent: (@Composable BoxScope.() -> Unit)?
}

/**
 * 便捷渲染方法
 *
 * 内部采用三段式行布局，三栏之间统一使用 [FormItemConfig.contentSpacing] 作为间隔。
 */
@Composable
fun FormItem(item: AppBasicFormItem, modifier: Modifier = Modifier) {
    // 背景色为透明时回退到主题的 surface 颜色
    val bgColor = item.config.backgroundColor.takeIf { it != Color.Transparent } ?: AppThemeUtils.colorScheme.surface
    // 记忆可复用的交互源
    val interactionSource = remember { MutableInteractionSource() }
    // Copying the description into a local val lets the null checks below smart-cast it to
    // non-null inside the semantics lambdas.
    val semanticDescription = item.config.semanticContentDescription

    // 外层容器负责背景与边距
    val baseModifier = modifier
        .fillMaxWidth()
        .height(item.config.itemHeight)
        .background(bgColor)
        .padding(horizontal = item.config.horizontalPadding, vertical = item.config.verticalPadding)

    // 仅在需要时启用点击语义与防抖
    val clickableModifier = if (item.config.onClick != null) {
        // The remembered interaction source is passed in, so the same instance is kept across
        // recompositions.
        Modifier.debounceClick(
            onClick = item.config.onClick!!,
            interactionSource = interactionSource,
            role = androidx.compose.ui.semantics.Role.Button
        ).semantics(mergeDescendants = false) {
            // Both properties are set only when a description exists; when it is null, this block
            // adds nothing.
            if (semanticDescription != null) {
                contentDescription = semanticDescription
                role = androidx.compose.ui.semantics.Role.Button
            }
        }
    } else {
        // A row without a click handler gets only the description and never the button role.
        Modifier.semantics(mergeDescendants = false) {
            if (semanticDescription != null) {
                contentDescription = semanticDescription
            }
        }
    }

    // Both spacers are always emitted, so an empty side slot still leaves a gap. For example, with
    // a contentSpacing of 8.dp and no left content, the middle box still starts 8.dp in.
    Row(
        modifier = baseModifier.then(clickableModifier),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // 左侧内容 - 按需渲染
        Box(
            modifier = Modifier.wrapContentWidth(),
            contentAlignment = Alignment.CenterStart
        ) {
            // A null slot still leaves an empty wrap-content Box, which takes no width.
            item.leftContent?.invoke(this)
        }

        // 左侧与中间之间的间隔
        Spacer(Modifier.width(item.config.contentSpacing))

        // 中间内容（占用剩余空间）
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterStart
        ) {
            // With weight(1f), this box gets whatever width the side boxes and spacers leave, so
            // long middle content cannot push the right slot out of the row.
            item.middleContent?.invoke(this)
        }

        // 中间与右侧之间的间隔
        Spacer(Modifier.width(item.config.contentSpacing))

        // 右侧内容 - 按需渲染
        Box(
            modifier = Modifier.wrapContentWidth(),
            contentAlignment = Alignment.CenterEnd
        ) {
            // The right content is aligned to the end of its own wrapped box.
            item.rightContent?.invoke(this)
        }
    }
}
