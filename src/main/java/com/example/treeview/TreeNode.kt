/*
 * One tree node: id, type, composable content and nested children, plus optional line style and
 * spacing that are null by default.
 */
package com.example.treeview

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

data class TreeNode(
    val id: String,
    val type: NodeType = NodeType.CHILD,
    val content: @Composable () -> Unit,
    val childNodes: List<TreeNode> = emptyList(),
    val position: NodePosition = NodePosition.BOTTOM,
    val lineStyle: LineStyle? = null,
    val nodeSpacing: Dp? = null  // 节点间距参数
)
