/*
 * Builds an interactive demo screen for a tree-graph composable: a control panel of a switch, a
 * checkbox, buttons and sliders writes remembered state, and that state feeds a single TreeGraph
 * call below it. Every state change recomposes TreeGraphDemo, which rebuilds the sample tree from
 * createSampleTree using the current line type and dash flag. Because of this, per-node connector
 * styles follow the panel as well as the graph-wide lineStyle. The tree has a fixed shape: a root
 * with two group branches of plain leaves and a deeper branch that reaches three levels down, so
 * the layout has nested levels and uneven sibling counts to arrange. TreeGraphDemoPreview wraps
 * the screen in MaterialTheme for the IDE preview.
 */
package com.example.treeview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * The opt-in is needed because TopAppBar, used in the Scaffold below, is marked experimental in
 * Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TreeGraphDemo() {
    // Each setting is held with remember so it survives recomposition; these seven values are the
    // only state the screen owns, and each control below writes exactly one of them.
    var autoFit by remember { mutableStateOf(true) }
    // A primitive float state avoids boxing on every slider drag; the start value 1f lies inside
    // the scale slider's 0.5..2 range.
    var initialScale by remember { mutableFloatStateOf(1f) }
    // ZIGZAG is also what createSampleTree receives on first composition, so the graph-wide style
    // and the per-node styles start out matching.
    var selectedLineType by remember { mutableStateOf(LineType.ZIGZAG) } // 默认锯齿形线
    var useDashedLine by remember { mutableStateOf(false) }

    // Spacings are kept as raw floats because Slider works in Float; they become Dp only when
    // passed to TreeGraph. Each start value lies inside its slider range: 150 in 50..300, 100 in
    // 50..200 and 10 in 0..30.
    var horizontalSpacing by remember { mutableFloatStateOf(150f) }
    var verticalSpacing by remember { mutableFloatStateOf(100f) }
    var nodeToLineSpacing by remember { mutableFloatStateOf(10f) }

    // 创建示例树数据
    val rootNode = createSampleTree(selectedLineType, useDashedLine)

    // rootNode above is rebuilt on every recomposition, including those caused only by spacing or
    // scale changes. The Column inside applies the Scaffold's paddingValues so the panel is laid
    // out below the top bar rather than under it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("TreeGraphDemo 控制面板") }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // 控制面板
            Surface(
                modifier = Modifier.fillMaxWidth()
            ) {
                // The two rows hold the toggles and the line-type buttons; the sliders after them
                // are stacked directly in this column at full width.
                Column(
                    modifier = Modifier.padding(16.dp)
                ) {
                    // 第一组控制
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("自动适应宽度: ")
                        // This switch also decides whether the scale slider further down is
                        // composed at all.
                        Switch(
                            checked = autoFit,
                            onCheckedChange = { autoFit = it }
                        )

                        Spacer(modifier = Modifier.width(16.dp))

                        Text("虚线: ")
                        // The dash flag drives two places: the dashPattern of TreeGraph's own
                        // lineStyle and, through createSampleTree, the dashPattern of every node
                        // that sets its own lineStyle.
                        Checkbox(
                            checked = useDashedLine,
                            onCheckedChange = { useDashedLine = it }
                        )
                    }

                    // 线类型选择
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("连接线类型: ")
                        // The buttons only assign the enum and look the same whatever is selected;
                        // the choice becomes visible only in the drawn connectors.
                        Button(
                            onClick = { selectedLineType = LineType.STRAIGHT },
                            modifier = Modifier.padding(4.dp)
                        ) { Text("直线") }
                        Button(
                            onClick = { selectedLineType = LineType.ZIGZAG },
                            modifier = Modifier.padding(4.dp)
                        ) { Text("锯齿形") }
                        Button(
                            onClick = { selectedLineType = LineType.CURVED },
                            modifier = Modifier.padding(4.dp)
                        ) { Text("曲线") }
                    }

                    // 滑块控制
                    if (!autoFit) {
                        // %.1f rounds for display. With 15 steps, the range 0.5..2 has 17 stops
                        // spaced 1.5 / 16 = 0.09375 apart, so the stop 0.59375 is labelled 0.6 and
                        // 0.6875 is labelled 0.7. The format uses the default locale, so some
                        // devices show a decimal comma.
                        Text("缩放比例: ${"%.1f".format(initialScale)}")
                        // While autoFit is on, this slider leaves composition, but initialScale
                        // keeps its last value and is still passed to TreeGraph.
                        Slider(
                            value = initialScale,
                            onValueChange = { initialScale = it },
                            valueRange = 0.5f..2f,
                            steps = 15
                        )
                    }

                    // toInt truncates, so a drag to 150.9 is labelled 150dp while TreeGraph
                    // receives 150.9.dp.
                    Text("水平间距: ${horizontalSpacing.toInt()}dp")
                    // No steps are given, so the value moves continuously across 50..300.
                    Slider(
                        value = horizontalSpacing,
                        onValueChange = { horizontalSpacing = it },
                        valueRange = 50f..300f
                    )

                    // The vertical range tops out at 200, lower than the horizontal range's 300.
                    Text("垂直间距: ${verticalSpacing.toInt()}dp")
                    Slider(
                        value = verticalSpacing,
                        onValueChange = { verticalSpacing = it },
                        valueRange = 50f..200f
                    )

                    // This is the only spacing slider whose range starts at 0.
                    Text("节点到连接线距离: ${nodeToLineSpacing.toInt()}dp")
                    Slider(
                        value = nodeToLineSpacing,
                        onValueChange = { nodeToLineSpacing = it },
                        valueRange = 0f..30f
                    )
                }
            }

            // A fixed gap separates the control panel from the graph area.
            Spacer(modifier = Modifier.height(16.dp))

            // 图表显示区域
            Surface(
                modifier = Modifier
                    .weight(1f),
                color = MaterialTheme.colorScheme.background
            ) {
                // weight(1f) on the surrounding Surface gives the graph whatever height the Column
                // has left after the panel and spacer. Turning autoFit off adds the scale text and
                // slider, which shrinks the graph area. dashPattern is null for solid lines and
                // the array 15f, 10f when dashed; the same array is used by each styled node in
                // createSampleTree.
                TreeGraph(
                    rootNode = rootNode,
                    modifier = Modifier.fillMaxSize(),
                    lineStyle = LineStyle(
                        color = Color(0xFF4285F4),
                        width = 2.dp,
                        lineType = selectedLineType,
                        dashPattern = if (useDashedLine) floatArrayOf(15f, 10f) else null,
                        strokeCap = StrokeCap.Round,
                        cornerRadius = 8.dp
                    ),
                    initialScale = initialScale,
                    autoFit = autoFit,
                    horizontalSpacing = horizontalSpacing.dp,
                    verticalSpacing = verticalSpacing.dp,
                    nodeToLineSpacing = nodeToLineSpacing.dp
                )
            }
        }
    }
}

// 创建不同类型的测试树数据
private fun createSampleTree(
    lineType: LineType,
    useDashed: Boolean
): TreeNode {
    val dashedStyle = if (useDashed) LineStyle(
        color = Color(0xFFFF9800),
        width = 1.5.dp,
        lineType = lineType,
        dashPattern = floatArrayOf(15f, 10f)
    ) else null

    val solidStyle = LineStyle(
        color = Color(0xFFE91E63),
        width = 3.dp,
        lineType = lineType
    )

    // The root holds GroupA with three leaves, GroupB with five, and Final, whose child SF has two
    // leaves while its sibling ThirdPlace has none. Only GroupA, GroupB, Final and SF pass a
    // lineStyle, and each takes its lineType and dash choice from this function's arguments. The
    // root and all leaves pass no lineStyle. Leaf labels repeat across groups, but every id in the
    // tree is distinct.
    return TreeNode(
        id = "WorldCup",
        type = NodeType.ROOT,
        content = {
            Column(
                modifier = Modifier
                    .background(Color(0xFFE91E63), RoundedCornerShape(12.dp))
                    .padding(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The root's size comes from these two text lines plus 12.dp of padding, not from
                // a fixed size.
                Text("世界杯", style = MaterialTheme.typography.titleMedium)
                Text("2026年", style = MaterialTheme.typography.bodySmall)
            }
        },
        children = listOf(
            // 创建A组和B组（小组赛）
            TreeNode(
                id = "GroupA",
                type = NodeType.CHILD,
                content = {
                    Column(
                        modifier = Modifier
                            .background(Color(0xFF3F51B5), RoundedCornerShape(8.dp))
                            .padding(8.dp)
                    ) {
                        // The count text below is a fixed string that matches the three children
                        // listed after it only by hand; changing the children leaves it as it is.
                        Text("GroupA", style = MaterialTheme.typography.titleSmall)
                        Text("3队", style = MaterialTheme.typography.bodySmall)
                    }
                },
                children = listOf(
                    TreeNode(
                        id = "A1",
                        type = NodeType.CHILD,
                        content = {
                            Box(
                                modifier = Modifier
                                    .size(60.dp)
                                    .background(
                                        MaterialTheme.colorScheme.surfaceVariant,
                                        RoundedCornerShape(8.dp)
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                // Every plain leaf uses a fixed 60.dp box, so all leaves measure
                                // the same whatever their label.
                                Text("1", style = MaterialTheme.typography.bodySmall)
                            }
                        },
                        children = emptyList(),
                        position = NodePosition.BOTTOM
                    ),
                    TreeNode(
                        id = "A2",
                        type = NodeType.CHILD,
                        content = {
                            Box(
                                modifier = Modifier
                                    .size(60.dp)
                                    .background(
                                        MaterialTheme.colorScheme.surfaceVariant,
                                        RoundedCornerShape(8.dp)
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                Text("2", style = MaterialTheme.typography.bodySmall)
                            }
                        },
                        children = emptyList(),
                        position = NodePosition.BOTTOM
                    ),
                    TreeNode(
                        id = "A3",
                        type = NodeType.CHILD,
                        content = {
                            Box(
                                modifier = Modifier
                                    .size(60.dp)
                                    .background(
                                        MaterialTheme.colorScheme.surfaceVariant,
                                        RoundedCornerShape(8.dp)
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                Text("3", style = MaterialTheme.typography.bodySmall)
                            }
                        },
                        children = emptyList(),
                        position = NodePosition.BOTTOM
                    )
                ),
                position = NodePosition.BOTTOM,
                lineStyle = LineStyle(
                    color = Color(0xFF3F51B5),
                    width = 2.dp,
                    lineType = lineType,
                    dashPattern = if (useDashed) floatArrayOf(15f, 10f) else null
                )
            ),
            TreeNode(
                id = "GroupB",
                type = NodeType.CHILD,
                content = {
                    Column(
                        modifier = Modifier
                            .background(Color(0xFF009688), RoundedCornerShape(8.dp))
                            .padding(8.dp)
                    ) {
                        // As with GroupA, the count text is fixed and happens to match the five
                        // leaves listed below.
                        Text("GroupB", style = MaterialTheme.typography.titleSmall)
                        Text("5队", style = MaterialTheme.typography.bodySmall)
                    }
                },
                children = listOf(
                    TreeNode(
                        id = "B1",
                        type = NodeType.CHILD,
                        content = {
                            Box(
                                modifier = Modifier
                                    .size(60.dp)
                                    .background(
                                        MaterialTheme.colorScheme.surfaceVariant,
                                        RoundedCornerShape(8.dp)
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                Text("1", style = MaterialTheme.typography.bodySmall)
                            }
                        },
                        children = emptyList(),
                        position = NodePosition.BOTTOM
                    ),
                    TreeNode(
                        id = "B2",
                        type = NodeType.CHILD,
                        content = {
                            Box(
                                modifier = Modifier
                                    .size(60.dp)
                                    .background(
                                        MaterialTheme.colorScheme.surfaceVariant,
                                        RoundedCornerShape(8.dp)
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                Text("2", style = MaterialTheme.typography.bodySmall)
                            }
                        },
                        children = emptyList(),
                        position = NodePosition.BOTTOM
                    ),
                    TreeNode(
                        id = "B3",
                        type = NodeType.CHILD,
                        content = {
                            Box(
                                modifier = Modifier
                                    .size(60.dp)
                                    .background(
                                        MaterialTheme.colorScheme.surfaceVariant,
                                        RoundedCornerShape(8.dp)
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                Text("3", style = MaterialTheme.typography.bodySmall)
                            }
                        },
                        children = emptyList(),
                        position = NodePosition.BOTTOM
                    ),
                    TreeNode(
                        id = "B4",
                        type = NodeType.CHILD,
                        content = {
                            Box(
                                modifier = Modifier
                                    .size(60.dp)
                                    .background(
                                        MaterialTheme.colorScheme.surfaceVariant,
                                        RoundedCornerShape(8.dp)
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                Text("4", style = MaterialTheme.typography.bodySmall)
                            }
                        },
                        children = emptyList(),
                        position = NodePosition.BOTTOM
                    ),
                    TreeNode(
                        id = "B5",
                        type = NodeType.CHILD,
                        content = {
                            Box(
                                modifier = Modifier
                                    .size(60.dp)
                                    .background(
                                        MaterialTheme.colorScheme.surfaceVariant,
                                        RoundedCornerShape(8.dp)
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                // B5 is the last of five siblings under GroupB, the widest sibling
                                // group in the tree.
                                Text("5", style = MaterialTheme.typography.bodySmall)
                            }
                        },
                        children = emptyList(),
                        position = NodePosition.BOTTOM
                    )
                ),
                position = NodePosition.BOTTOM,
                lineStyle = LineStyle(
                    color = Color(0xFF009688),
                    width = 2.dp,
                    lineType = lineType,
                    dashPattern = if (useDashed) floatArrayOf(15f, 10f) else null
                )
            ),

            // 创建递归深度点的单独分支 - 使用不同的样式
            TreeNode(
                id = "Final",
                type = NodeType.CHILD,
                content = {
                    Column(
                        modifier = Modifier
                            .background(Color(0xFFFF5722), RoundedCornerShape(10.dp))
                            .padding(10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Final and everything beneath it set position TOP, while both groups and
                        // their leaves use BOTTOM; the root sets no position.
                        Text("决赛", style = MaterialTheme.typography.titleSmall)
                    }
                },
                children = listOf(
                    TreeNode(
                        id = "SF",
                        type = NodeType.CHILD,
                        content = {
                            Column(
                                modifier = Modifier
                                    .background(Color(0xFFFF9800), RoundedCornerShape(8.dp))
                                    .padding(8.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // SF carries its own lineStyle, so the connectors from SF to QF1
                                // and QF2 can differ in colour and width from the Final branch
                                // above it.
                                Text("半决赛", style = MaterialTheme.typography.labelMedium)
                            }
                        },
                        children = listOf(
                            TreeNode(
                                id = "QF1",
                                content = { SimpleNode("QF1", Color(0xFF4CAF50)) },
                                type = NodeType.CHILD,
                                children = emptyList(),
                                position = NodePosition.TOP
                            ),
                            TreeNode(
                                id = "QF2",
                                content = { SimpleNode("QF2", Color(0xFF4CAF50)) },
                                type = NodeType.CHILD,
                                children = emptyList(),
                                position = NodePosition.TOP
                            )
                        ),
                        lineStyle = LineStyle(
                            color = Color(0xFFFF5722),
                            width = 2.dp,
                            lineType = lineType,
                            dashPattern = if (useDashed) floatArrayOf(15f, 10f) else null
                        ),
                        position = NodePosition.TOP
                    ),
                    TreeNode(
                        id = "ThirdPlace",
                        content = { SimpleNode("3rd", Color(0xFF8BC34A)) },
                        type = NodeType.CHILD,
                        children = emptyList(),
                        position = NodePosition.TOP
                    )
                ),
                lineStyle = LineStyle(
                    color = Color(0xFFF44336),
                    width = 2.5.dp,
                    lineType = lineType,
                    dashPattern = if (useDashed) floatArrayOf(15f, 10f) else null
                ),
                position = NodePosition.TOP
            )
        ),
    )
}

// 简单的预览函数
@Preview(showBackground = true)
@Composable
fun TreeGraphDemoPreview() {
    // The node content reads MaterialTheme.typography and colorScheme, and wrapping the screen
    // here gives those reads this theme's values in the preview.
    MaterialTheme {
        TreeGraphDemo()
    }
}
