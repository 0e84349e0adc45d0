/*
 * Renders collapsible groups of form items. A tappable header flips a local expanded flag, which
 * drives both the arrow's rotation and the animated reveal of the item list. The accordion wrapper
 * stacks several such groups and keeps at most one open. It does this by passing each child
 * expanded = index == selectedIndex and updating selectedIndex from the child's onExpandedChange
 * callback.
 */
package com.syverio.design.formlist

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.AppThemeUtils

/**
 * The expanded parameter seeds the group's own state, and a tap reports the new value through
 * onExpandedChange. When onExpandedChange is null, the group only toggles locally.
 */
@Composable
fun ExpandableFormGroup(
    title: String,
    items: List<AppBasicFormItem>,
    expanded: Boolean = false,
    onExpandedChange: ((Boolean) -> Unit)? = null,
    titleColor: Color = AppThemeUtils.colorScheme.onSurface,
    titleStyle: TextStyle = AppThemeUtils.typography.titleMedium,
    icon: ImageVector = Icons.Default.KeyboardArrowDown,
    iconColor: Color = AppThemeUtils.colorScheme.onSurfaceVariant,
    showDividers: Boolean = true,
    dividerColor: Color = AppThemeUtils.colorScheme.outlineVariant,
    dividerThickness: Dp = 1.dp,
    dividerIndent: Dp = 16.dp,
    headerHeight: Dp = 56.dp,
    backgroundColor: Color = AppThemeUtils.colorScheme.surface,
) {
    // The state is keyed on expanded, so a change in the caller's value discards the local flag
    // and restarts from the new value. Between such changes, header taps flip it freely.
    var expandedState by remember(expanded) { mutableStateOf(expanded) }

    // animateContentSize smooths the column's height change as the items are revealed or hidden.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .animateContentSize()
    ) {
        // 标题行（可点击展开/收起）
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(headerHeight)
                .padding(horizontal = 16.dp)
                .debounceClick(
                    onClick = {
                        expandedState = !expandedState
                        onExpandedChange?.invoke(expandedState)
                    },
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The weight makes the title take all width the icon leaves free, so the arrow stays
            // at the right edge.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = titleColor,
                style = titleStyle
            )

            // 展开/收起图标
            val rotation by animateFloatAsState(
                targetValue = if (expandedState) 180f else 0f,
                label = "Rotation Animation"
            )

            // Rotation animates between 0 and 180 degrees, so the down arrow points up while the
            // group is open. The content description switches with the same state.
            Icon(
                imageVector = icon,
                contentDescription = if (expandedState) "折叠" else "展开",
                modifier = Modifier.rotate(rotation),
                tint = iconColor
            )
        }

        // 展开/收起动画内容
        AnimatedVisibility(
            visible = expandedState,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                items.forEachIndexed { index, item ->
                    FormItem(item)

                    // Dividers go only between items: three items give dividers after indices 0
                    // and 1. An empty list draws nothing.
                    if (showDividers && index < items.size - 1) {
                        Divider(
                            modifier = Modifier.padding(horizontal = dividerIndent),
                            thickness = dividerThickness,
                            color = dividerColor
                        )
                    }
                }
            }
        }
    }
}

/**
 * 手风琴式表单组，同一时间只能展开一个分组
 */
@Composable
fun AccordionFormGroups(
    groups: List<Pair<String, List<AppBasicFormItem>>>,
    expandedIndex: Int = -1, // 默认不展开任何项
    dividerColor: Color = AppThemeUtils.colorScheme.outlineVariant,
    dividerThickness: Dp = 1.dp,
) {
    // The state is remembered without a key, so later changes to expandedIndex are ignored. -1, or
    // any index outside groups, leaves every group closed.
    var selectedIndex by remember { mutableStateOf(expandedIndex) }

    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Each Pair is destructured into the header title and its items.
        groups.forEachIndexed { index, (title, items) ->

            // 每个分组都是一个ExpandableFormGroup，但只有当前选中的是展开状态
            ExpandableFormGroup(
                title = title,
                items = items,
                expanded = index == selectedIndex,
                onExpandedChange = { expanded ->
                    selectedIndex = if (expanded.not()) {
                        -1
                    } else {
                        // Opening group 2 while group 0 is open sets selectedIndex to 2. Group 0
                        // then receives expanded = false, and its keyed state resets to closed.
                        // Closing the open group sets -1.
                        index
                    }
                },
            )

            // 最后一个分组不显示分隔线
            if (index < groups.size - 1) {
                // As with items, n groups get n - 1 separators.
                Divider(
                    thickness = dividerThickness,
                    color = dividerColor
                )
            }
        }
    }
}
