/*
 * Wraps the Material3 dropdown popup so that menus are built from a list of MenuItem values and
 * styled by a MenuStyle. DropdownMenu and ContextMenu pass the same arguments to the popup: its
 * width is held between style.minWidth and style.maxWidth, its height is capped at
 * style.maxHeight, and it is focusable. Both render their rows through MenuItems. CascadeMenu
 * builds its rows itself and keeps one piece of local state that records which parent item's
 * submenu is open. Clicking a leaf runs its action and then asks the caller to dismiss.
 */
package com.syverio.design.menu

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import com.syverio.design.theme.MainAppTheme
import com.syverio.designsys.text.AppText

/**
 * The numeric style fields are converted with .dp, so a minWidth of 120 gives a minimum width of
 * 120.dp. The popup shows only while the caller passes expanded = true.
 */
@Composable
fun DropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    items: List<MenuItem>,
    modifier: Modifier = Modifier,
    style: MenuStyle = MenuStyle(),
    offset: DpOffset = DpOffset(0.dp, 0.dp),
) = androidx.compose.material3.DropdownMenu(
    expanded = expanded,
    onDismissRequest = onDismissRequest,
    modifier = modifier
        .widthIn(min = style.minWidth.dp, max = style.maxWidth.dp)
        .heightIn(max = style.maxHeight.dp),
    offset = offset,
    properties = PopupProperties(
        focusable = true, // 关键配置：让弹出窗口可聚焦
    ),
) {
    // MenuItems ignores subItems, so any nested items are not reachable from this menu. A row
    // click runs only item.onClick, and the menu stays open until the caller sets expanded to
    // false.
    MenuItems(items, style)
}

/**
 * Its parameters and body match DropdownMenu. Placement comes only from offset and from where the
 * caller places this composable.
 */
@Composable
fun ContextMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    items: List<MenuItem>,
    modifier: Modifier = Modifier,
    style: MenuStyle = MenuStyle(),
    offset: DpOffset = DpOffset(0.dp, 0.dp),
) = androidx.compose.material3.DropdownMenu(
    expanded = expanded,
    onDismissRequest = onDismissRequest,
    modifier = modifier
        .widthIn(min = style.minWidth.dp, max = style.maxWidth.dp)
        .heightIn(max = style.maxHeight.dp),
    offset = offset,
    properties = PopupProperties(
        focusable = true, // 关键配置：让弹出窗口可聚焦
    ),
) {
    MenuItems(items, style)
}

@Composable
fun CascadeMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    items: List<MenuItem>,
    modifier: Modifier = Modifier,
    style: MenuStyle = MenuStyle(),
    offset: DpOffset = DpOffset(0.dp, 0.dp),
) {
    // A single slot means at most one submenu can be open at a time, and null means none is open.
    // It is cleared when the main menu is dismissed, so reopening the menu starts with every
    // submenu closed.
    var expandedItem by remember { mutableStateOf<MenuItem?>(null) }
    val density = LocalDensity.current

    // The caller's modifier goes on this anchor Box, while the size limits go on the popup's own
    // Modifier.
    Box(modifier = modifier) {
        // 主菜单
        androidx.compose.material3.DropdownMenu(
            expanded = expanded,
            onDismissRequest = {
                expandedItem = null
                onDismissRequest()
            },
            modifier = Modifier
                .widthIn(min = style.minWidth.dp, max = style.maxWidth.dp)
                .heightIn(max = style.maxHeight.dp),
            offset = offset,
            properties = PopupProperties(
                focusable = true,
            ),
        ) {
            // Items with a non-empty subItems list become submenu openers. Because the submenu
            // renders through MenuItems, nesting stops after one level.
            items.forEach { item ->
                if (item.subItems.isNotEmpty()) {
                    // 带有子项的菜单项
                    Box {
                        // A click only records this item as the open one. It does not call
                        // item.onClick and does not dismiss, and clicking another parent replaces
                        // the recorded item.
                        DropdownMenuItem(
                            text = { AppText(item.text) },
                            onClick = {
                                expandedItem = item
                            },
                            leadingIcon = item.icon?.let { { Icon(it, null) } },
                            trailingIcon = { Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, contentDescription = "") },
                            enabled = item.enabled,
                            colors = MenuDefaults.itemColors(
                                textColor = if (item.enabled) style.contentColor else style.disabledColor,
                                leadingIconColor = if (item.enabled) style.contentColor else style.disabledColor,
                                trailingIconColor = if (item.enabled) style.contentColor else style.disabledColor,
                            ),
                        )

                        // 显示子菜单
                        if (expandedItem == item) {
                            // The submenu's x offset is style.minWidth in dp, so it does not
                            // change with screen density.
                            androidx.compose.material3.DropdownMenu(
                                expanded = true,
                                onDismissRequest = { expandedItem = null },
                                offset = DpOffset(
                                    x = style.minWidth.dp,
                                    y = 0.dp,
                                ),
                            ) {
                                // Submenu rows run their own onClick only. Neither the submenu nor
                                // the main menu closes when one is clicked.
                                MenuItems(item.subItems, style)
                            }
                        }
                    }
                } else {
                    // 普通菜单项
                    DropdownMenuItem(
                        text = { AppText(item.text) },
                        onClick = {
                            item.onClick()
                            onDismissRequest()
                        },
                        leadingIcon = item.icon?.let { { Icon(it, null) } },
                        trailingIcon = if (item.selected) {
                            { Icon(Icons.Outlined.Check, contentDescription = "") }
                        } else {
                            // Leaf rows show the check mark only while item.selected is true.
                            null
                        },
                        enabled = item.enabled,
                        colors = MenuDefaults.itemColors(
                            textColor = when {
                                // Disabled is checked before selected, so an item that is both
                                // disabled and selected is drawn in disabledColor.
                                !item.enabled -> style.disabledColor
                                item.selected -> style.selectedColor
                                else -> style.contentColor
                            },
                            leadingIconColor = when {
                                !item.enabled -> style.disabledColor
                                item.selected -> style.selectedColor
                                else -> style.contentColor
                            },
                            trailingIconColor = style.selectedColor,
                        ),
                    )
                }
            }
        }
    }
}

// 通用菜单项组件
@Composable
internal fun MenuItems(items: List<MenuItem>, style: MenuStyle) {
    // Rows appear in list order, and an empty list gives an empty popup. trailingIconColor is
    // always selectedColor, but the check icon exists only for selected items.
    items.forEach { item ->
        DropdownMenuItem(
            text = { AppText(item.text) },
            onClick = item.onClick,
            leadingIcon = item.icon?.let { { Icon(it, null) } },
            trailingIcon = if (item.selected) {
                { Icon(Icons.Outlined.Check, null) }
            } else {
                null
            },
            enabled = item.enabled,
            colors = MenuDefaults.itemColors(
                textColor = when {
                    !item.enabled -> style.disabledColor
                    item.selected -> style.selectedColor
                    else -> style.contentColor
                },
                leadingIconColor = when {
                    !item.enabled -> style.disabledColor
                    item.selected -> style.selectedColor
                    else -> style.contentColor
                },
                trailingIconColor = style.selectedColor,
            ),
        )
    }
}

// 预览示例
@Composable
private fun MenuPreview() = MainAppTheme {
    // This preview builds its rows directly instead of from MenuItem and MenuStyle. With
    // dismissOnClickOutside = false it closes only on back press, and with the platform default
    // width turned off only the 50.dp minimum applies.
    androidx.compose.material3.DropdownMenu(
        expanded = true,
        onDismissRequest = {},
        modifier = Modifier.widthIn(min = 50.dp)
            .heightIn(max = 100.dp),
        offset = DpOffset(0.dp, 0.dp),
        properties = PopupProperties(
            focusable = true, // 关键配置：让弹出窗口可聚焦
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false, // 禁用平台默认宽度
        ),
    ) {
        // Shows how a row that opens a submenu looks, with a trailing arrow.
        DropdownMenuItem(
            text = { AppText("title", color = MaterialTheme.colorScheme.primary) },
            onClick = {},
            trailingIcon = { Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, null) },
        )
        // Shows how a selected leaf looks, with a leading icon and a trailing check.
        DropdownMenuItem(
            text = { AppText("title", color = MaterialTheme.colorScheme.onBackground) },
            onClick = {},
            leadingIcon = { Icon(Icons.Rounded.Search, null) },
            trailingIcon = { Icon(Icons.Outlined.Check, null) },
        )
    }
}
