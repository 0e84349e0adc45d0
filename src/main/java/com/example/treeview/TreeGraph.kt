/*
 * Lays out a tree of TreeNode items as a graph and draws the lines between parents and children,
 * with pinch-to-zoom, panning and optional fitting to the screen. TreeLayout emits one box per
 * node in preorder, measures them and places each group of children centred above or below its
 * parent, level by level. It reports each box's position and size back into state maps owned by
 * TreeGraph, and it also reports the tree's overall extent. The extent drives the fitting effect,
 * and the maps are read by a Canvas drawn on top, which walks the same tree to connect the boxes.
 * Lines appear only after a first placement has filled the maps, because drawing skips any node
 * that has no recorded position.
 */
package com.example.treeview

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalDensity
import kotlin.math.min

/**
 * Компонент для отображения графа-дерева
 * @param rootNode Корневой узел дерева
 * @param modifier Модификатор для компонента
 * @param style Стандартный стиль линий
 * @param scale Коэффициент масштабирования
 * @param autoFit Автоматически подгонять дерево под размер экрана
 * @param spacing Отступ между узлами
 * @param verticalSpacing Вертикальный отступ между уровнями
 * @param nodeToLineSpacing Отступ линий от узлов
 */
@Composable
fun TreeGraph(
    rootNode: TreeNode,
    modifier: Modifier = Modifier,
    style: LineStyle = LineStyle(),
    scale: Float = 1f,
    autoFit: Boolean = true,
    spacing: Dp = 150.dp,
    verticalSpacing: Dp = 100.dp,
    nodeToLineSpacing: Dp = 10.dp
) {
    // Dp values are converted to pixels once per composition, so measuring and drawing work only
    // in pixels; per-child line widths and spacings are converted later inside the DrawScope.
    val density = LocalDensity.current
    val spacingPx = with(density) { spacing.toPx() }
    val verticalSpacingPx = with(density) { verticalSpacing.toPx() }
    val nodeToLineSpacingPx = with(density) { nodeToLineSpacing.toPx() }
    val cornerRadiusPx = with(density) { style.cornerRadius.toPx() }
    val lineWidthPx = with(density) { style.width.toPx() }
    
    // remember has no key, so the scale argument only seeds the first composition; later changes
    // to it are ignored, and from then on the zoom comes from gestures or the fitting effect.
    var currentScale by remember { mutableStateOf(scale) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    var canvasSize by remember { mutableStateOf(Size.Zero) }
    var containerSize by remember { mutableStateOf(Size.Zero) }
    // Filled by onNodePlaced after each placement and keyed by node id. Entries are added or
    // replaced but never removed, which is harmless because drawing only looks up ids reached by
    // walking the current tree.
    var nodePositions by remember { mutableStateOf(mapOf<String, Offset>()) }
    var nodeSizes by remember { mutableStateOf(mapOf<String, Pair<Int, Int>>()) }
    // Written by TreeLayout during placement; a change to either value restarts the fitting effect
    // below.
    var treeWidth by remember { mutableStateOf(0f) }
    var treeHeight by remember { mutableStateOf(0f) }
    
    // Автоматически подстраиваем масштаб дерева под размер экрана
    LaunchedEffect(treeWidth, treeHeight, containerSize, autoFit) {
        // Fitting runs only once a non-zero tree width and a measured container exist; before the
        // first layout both are zero and the effect does nothing.
        if (autoFit && treeWidth > 0 && containerSize.width > 0) {
            // The tree is fitted into 90% of the container on each axis. For example, a 1080×1920
            // container and a 2000×800 tree give scaleX = 972/2000 = 0.486 and scaleY = 1728/800 =
            // 2.16, so the smaller value, 0.486, is used.
            val scaleX = (containerSize.width * 0.9f) / treeWidth
            val scaleY = (containerSize.height * 0.9f) / treeHeight
            // Fitting never enlarges the tree beyond 2×, while pinch zoom below allows up to 5×.
            val newScale = min(scaleX, scaleY).coerceIn(0.1f, 2f)
            currentScale = newScale
            
            // Центрируем дерево
            // Корень уже центрирован раскладкой, а масштаб применяется относительно центра слоя
            offset = Offset.Zero
        }
    }
    
    // The outer box stays untransformed: it clips the scaled content to its bounds, records the
    // container size for fitting and receives the gestures in screen coordinates.
    Box(
        modifier = modifier
            .fillMaxSize()
            .clipToBounds()
            .onGloballyPositioned { coordinates ->
                containerSize = Size(coordinates.size.width.toFloat(), coordinates.size.height.toFloat())
            }
            .pointerInput(Unit) {
                // Only pan and zoom are used; the gesture centroid and rotation are ignored. Zoom
                // is multiplicative, so two pinches of 1.5 take a scale of 1 to 2.25, still within
                // the 0.1–5 clamp.
                detectTransformGestures { _, pan, zoom, _ ->
                    currentScale = (currentScale * zoom).coerceIn(0.1f, 5f)
                    offset = offset + pan
                }
            }
    ) {
        // The layer scales about its own centre by default. That is why the offset reset above
        // keeps the root, which the layout places at the centre, in the middle of the screen.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer(
                    scaleX = currentScale,
                    scaleY = currentScale,
                    translationX = offset.x,
                    translationY = offset.y
                )
        ) {
            // The tree boxes and the Canvas share this box and the same origin, so the positions
            // reported by the nodes can be used directly as drawing coordinates; the Canvas comes
            // second and is therefore painted over the nodes.
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                // Each callback writes Compose state, so a placement that changes a position or
                // the tree size triggers a redraw of the lines and, for size, a new fit.
                TreeLayout(
                    rootNode = rootNode,
                    spacing = spacingPx,
                    verticalSpacing = verticalSpacingPx,
                    onNodePlaced = { nodeId, position, size ->
                        nodePositions = nodePositions + (nodeId to position)
                        nodeSizes = nodeSizes + (nodeId to size)
                    },
                    onTreeSizeCalculated = { width, height ->
                        treeWidth = width
                        treeHeight = height
                    }
                )
                
                // Рисуем линии, которые будут поверх узлов дерева
                Canvas(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Reading the state maps here makes the Canvas redraw whenever a node reports
                    // a new position or size.
                    drawConnections(
                        rootNode = rootNode,
                        nodePositions = nodePositions,
                        nodeSizes = nodeSizes,
                        defaultLineStyle = style,
                        defaultLineWidth = lineWidthPx,
                        nodeToLineSpacing = nodeToLineSpacingPx,
                        cornerRadius = cornerRadiusPx
                    )
                }
            }
        }
    }
}

/**
 * Walks the tree from the root and draws one connector per parent–child pair, taking the style and
 * spacing from the child and falling back to the given defaults. Connectors start at the parent's
 * horizontal centre and end at the child's horizontal centre.
 */
private fun DrawScope.drawConnections(
    rootNode: TreeNode,
    nodePositions: Map<String, Offset>,
    nodeSizes: Map<String, Pair<Int, Int>>,
    defaultLineStyle: LineStyle,
    defaultLineWidth: Float,
    nodeToLineSpacing: Float,
    cornerRadius: Float
) {
    // Рекурсивно рисуем все соединения между узлами
    fun drawNodeConnections(node: TreeNode) {
        // If the parent has no recorded position yet, its whole subtree is skipped, because the
        // recursion happens inside the loop below.
        val parentPos = nodePositions[node.id] ?: return
        val parentSize = nodeSizes[node.id] ?: return
        // Positions are top-left corners in layout pixels, and the size pair is (width, height).
        val parentCenterX = parentPos.x + parentSize.first / 2f
        val parentY = parentPos.y
        
        for (child in node.childNodes) {
            val childPos = nodePositions[child.id] ?: continue
            val childSize = nodeSizes[child.id] ?: continue
            val childCenterX = childPos.x + childSize.first / 2f
            val childY = childPos.y
            
            // Используем специфичный стиль линии для этого узла или дефолтный
            val lineStyle = child.lineStyle ?: defaultLineStyle
            // Width comes from the chosen style, converted through the DrawScope's density.
            val lineWidth = lineStyle.width.toPx()
            
            // Определяем отступ от узла для этого соединения
            val nodeSpacing = child.nodeSpacing?.toPx() ?: nodeToLineSpacing
            
            // Определяем координату Y для соединения в зависимости от позиции узла
            val parentConnectionY = if (child.position == NodePosition.TOP) {
                // For a TOP child the line leaves the parent's top edge and reaches the child's
                // bottom edge; otherwise it leaves the parent's bottom edge and reaches the
                // child's top edge. In both cases each end is kept nodeSpacing away from its box.
                parentY - nodeSpacing
            } else {
                parentY + parentSize.second + nodeSpacing
            }
            
            // Example: a parent at y=100 with height 40, a BOTTOM child at y=240 and a spacing of
            // 10 give parentConnectionY = 150 and childConnectionY = 230.
            val childConnectionY = if (child.position == NodePosition.TOP) {
                childY + childSize.second + nodeSpacing
            } else {
                childY - nodeSpacing
            }
            
            // Each child's own style chooses one of three shapes: a direct segment, a
            // three-segment right-angled connector, or a cubic curve.
            when (lineStyle.type) {
                LineType.STRAIGHT -> {
                    // Просто прямая линия от узла к узлу
                    val pathEffect = if (lineStyle.dashPattern != null) {
                        // The dash pattern array is passed unchanged with phase 0, so dashing
                        // starts at the parent end.
                        PathEffect.dashPathEffect(lineStyle.dashPattern, 0f)
                    } else null
                    
                    drawLine(
                        color = lineStyle.color,
                        start = Offset(parentCenterX, parentConnectionY),
                        end = Offset(childCenterX, childConnectionY),
                        strokeWidth = lineWidth,
                        pathEffect = pathEffect,
                        cap = lineStyle.strokeCap
                    )
                }
                
                LineType.ZIGZAG -> {
                    // Зигзагоподобная линия - 3 сегмента
                    val midY = if (child.position == NodePosition.TOP) {
                        // Both branches give the midpoint of the two connection Ys; with 150 and
                        // 230, midY = 190, which is where the horizontal segment runs.
                        parentConnectionY - (parentConnectionY - childConnectionY) / 2
                    } else {
                        parentConnectionY + (childConnectionY - parentConnectionY) / 2
                    }
                    
                    val pathEffect = if (lineStyle.dashPattern != null) {
                        PathEffect.dashPathEffect(lineStyle.dashPattern, 0f)
                    } else null
                    
                    // This branch is taken only when no dash pattern is set, so leaving out
                    // pathEffect draws the same solid segments as the other branch would.
                    if (cornerRadius > 0f && pathEffect == null) {
                        // Сплошной зигзаг без эффекта пути
                        // Сегмент 1: вниз или вверх
                        drawLine(
                            color = lineStyle.color,
                            start = Offset(parentCenterX, parentConnectionY),
                            end = Offset(parentCenterX, midY),
                            strokeWidth = lineWidth,
                            cap = lineStyle.strokeCap
                        )
                        
                        // Сегмент 2: горизонтально
                        drawLine(
                            color = lineStyle.color,
                            start = Offset(parentCenterX, midY),
                            end = Offset(childCenterX, midY),
                            strokeWidth = lineWidth,
                            cap = lineStyle.strokeCap
                        )
                        
                        // Сегмент 3: вниз или вверх
                        drawLine(
                            color = lineStyle.color,
                            start = Offset(childCenterX, midY),
                            end = Offset(childCenterX, childConnectionY),
                            strokeWidth = lineWidth,
                            cap = lineStyle.strokeCap
                        )
                    } else {
                        // Стандартный зигзаг с прямыми углами
                        // Сегмент 1: вниз или вверх
                        drawLine(
                            color = lineStyle.color,
                            start = Offset(parentCenterX, parentConnectionY),
                            end = Offset(parentCenterX, midY),
                            strokeWidth = lineWidth,
                            pathEffect = pathEffect,
                            cap = lineStyle.strokeCap
                        )
                        
                        // Сегмент 2: горизонтально
                        drawLine(
                            color = lineStyle.color,
                            start = Offset(parentCenterX, midY),
                            end = Offset(childCenterX, midY),
                            strokeWidth = lineWidth,
                            pathEffect = pathEffect,
                            cap = lineStyle.strokeCap
                        )
                        
                        // Сегмент 3: вниз или вверх
                        drawLine(
                            color = lineStyle.color,
                            start = Offset(childCenterX, midY),
                            end = Offset(childCenterX, childConnectionY),
                            strokeWidth = lineWidth,
                            pathEffect = pathEffect,
                            cap = lineStyle.strokeCap
                        )
                    }
                }
                
                LineType.CURVED -> {
                    // Плавная кривая Безье
                    // Создаем путь с кривой
                    val path = Path().apply {
                        // The curve starts at the parent's connection point, and both control
                        // points share an X with their own end, so the curve leaves and arrives
                        // vertically.
                        moveTo(parentCenterX, parentConnectionY)
                        
                        // Контрольные точки зависят от позиции дочернего узла
                        val controlY1 = if (child.position == NodePosition.TOP) {
                            // Each control point sits one third of the vertical gap in from its
                            // end. With 150 and 230, controlY1 = 150 + 80/3 ≈ 176.7 and controlY2
                            // = 230 − 80/3 ≈ 203.3.
                            parentConnectionY - (parentConnectionY - childConnectionY) / 3
                        } else {
                            parentConnectionY + (childConnectionY - parentConnectionY) / 3
                        }
                        
                        val controlY2 = if (child.position == NodePosition.TOP) {
                            childConnectionY + (parentConnectionY - childConnectionY) / 3
                        } else {
                            childConnectionY - (childConnectionY - parentConnectionY) / 3
                        }
                        
                        // The control points use parentCenterX and then childCenterX, which gives
                        // an S-shape whenever the two centres differ.
                        cubicTo(
                            parentCenterX, controlY1,
                            childCenterX, controlY2,
                            childCenterX, childConnectionY
                        )
                    }
                    
                    // Unlike the other shapes, this draws as a path, so the cap and dash effect go
                    // into a Stroke style instead of drawLine arguments.
                    drawPath(
                        path = path,
                        color = lineStyle.color,
                        style = Stroke(
                            width = lineWidth,
                            cap = lineStyle.strokeCap,
                            pathEffect = when (val dashPattern = lineStyle.dashPattern) {
                                null -> null
                                else -> PathEffect.dashPathEffect(dashPattern, 0f)
                            }
                        )
                    )
                }
            }
            
            // Рекурсивно рисуем соединения для дочерних узлов
            drawNodeConnections(child)
        }
    }
    
    // The traversal is depth-first: each child's connector is drawn before that child's own
    // subtree.
    drawNodeConnections(rootNode)
}

/**
 * Custom layout that takes the full maximum constraints, centres the root and places the
 * descendants level by level. It reports the bounding width and height of all placed nodes through
 * onTreeSizeCalculated during each placement pass.
 */
@Composable
private fun TreeLayout(
    rootNode: TreeNode,
    spacing: Float,
    verticalSpacing: Float,
    onNodePlaced: (nodeId: String, position: Offset, size: Pair<Int, Int>) -> Unit,
    onTreeSizeCalculated: (width: Float, height: Float) -> Unit
) {
    // renderNode emits the node boxes in preorder, and the measure policy depends on this order to
    // match each placeable with its node.
    Layout(
        content = { renderNode(onNodePlaced, rootNode) },
        modifier = Modifier,
        measurePolicy = { measurables, constraints ->
            // Если нет измеряемых компонентов, вернем минимальный размер
            if (measurables.isEmpty()) {
                // This applies only when no node box was emitted at all.
                return@Layout layout(constraints.minWidth, constraints.minHeight) {}
            }
            
            // Сначала измеряем все узлы без минимальных ограничений по размеру
            val placeables = measurables.map { measurable ->
                measurable.measure(constraints.copy(minWidth = 0, minHeight = 0))
            }
            
            // Собираем информацию о всех узлах в дереве
            val nodesMap = mutableMapOf<String, NodeInfo>()
            val nodeIndices = mutableMapOf<String, Int>()
            var index = 0
            
            fun collectNodeInfo(node: TreeNode): Int {
                // The preorder walk here repeats renderNode's emission order, so the running index
                // is exactly the position of this node's placeable in placeables.
                val currentIndex = index++
                nodeIndices[node.id] = currentIndex
                
                // The map is keyed by id, so ids must be unique. A repeated id replaces the
                // earlier entry, and only the placeable of the last occurrence gets placed.
                nodesMap[node.id] = NodeInfo(
                    id = node.id,
                    type = node.type,
                    placeableIndex = currentIndex,
                    width = placeables[currentIndex].width,
                    height = placeables[currentIndex].height,
                    childrenIds = node.childNodes.map { it.id },
                    position = node.position
                )
                
                for (child in node.childNodes) {
                    collectNodeInfo(child)
                }
                
                return index
            }
            
            collectNodeInfo(rootNode)
            
            // Сначала размещаем корневой узел в центре
            val rootNodeInfo = nodesMap[rootNode.id]
                ?: return@Layout layout(constraints.maxWidth, constraints.maxHeight) {}
            var maxWidth = Int.MIN_VALUE
            var maxHeight = Int.MIN_VALUE
            var minWidth = Int.MAX_VALUE
            var minHeight = Int.MAX_VALUE
            
            // Храним позиции размещения для каждого узла
            val nodePlacements = mutableMapOf<String, PlacementInfo>()
            
            // Размещаем корневой узел в центре экрана
            val rootX = (constraints.maxWidth - rootNodeInfo.width) / 2
            val rootY = (constraints.maxHeight - rootNodeInfo.height) / 2
            nodePlacements[rootNode.id] = PlacementInfo(rootX, rootY)
            
            minWidth = minOf(minWidth, rootX)
            maxWidth = maxOf(maxWidth, rootX + rootNodeInfo.width)
            minHeight = minOf(minHeight, rootY)
            maxHeight = maxOf(maxHeight, rootY + rootNodeInfo.height)
            
            // Размещаем все узлы уровень за уровнем (от корня к листьям)
            // Группируем узлы по уровню вложенности
            val levelNodes = mutableMapOf<Int, MutableList<String>>()
            
            // Рекурсивно назначаем уровни
            fun assignLevels(nodeId: String, level: Int) {
                // Within a level, ids are appended in preorder, which is left-to-right tree order,
                // and the placement loop below preserves that order.
                if (!levelNodes.containsKey(level)) {
                    levelNodes[level] = mutableListOf()
                }
                levelNodes[level]?.add(nodeId)
                
                nodesMap[nodeId]?.childrenIds?.forEach { childId ->
                    assignLevels(childId, level + 1)
                }
            }
            
            // Начинаем с корневого узла
            assignLevels(rootNode.id, 0)
            
            // Размещаем узлы по уровням, начиная со второго (дети корня)
            val sortedLevels = levelNodes.entries.sortedBy { it.key }
            
            for ((level, nodeIds) in sortedLevels) {
                // Levels are processed in ascending order, so every parent already has a placement
                // when its children are placed.
                if (level == 0) continue // Корневой узел уже размещен
                
                // Группируем узлы по родителю для лучшего центрирования
                val groupedByParent = mutableMapOf<String, MutableList<String>>()
                
                // Находим родителей для каждого узла
                for (nodeId in nodeIds) {
                    // The parent is found by a linear search over all nodes, so a level costs time
                    // proportional to its node count times the tree size. A node with no parent
                    // found goes under a fallback key that is skipped below.
                    val parentId = nodesMap.entries.find { 
                        entry -> entry.value.childrenIds.contains(nodeId) 
                    }?.key ?: ""
                    
                    if (!groupedByParent.containsKey(parentId)) {
                        groupedByParent[parentId] = mutableListOf()
                    }
                    groupedByParent[parentId]?.add(nodeId)
                }
                
                // Размещаем группы детей для каждого родителя
                var nextFreeX = Int.MIN_VALUE
                // mutableMapOf keeps insertion order, so groups are placed left to right.
                // nextFreeX is shared by every group on the level, whether above or below its
                // parent, so a group is pushed right when its centred start would overlap the
                // previous group.
                for ((parentId, childIds) in groupedByParent) {
                    if (parentId.isEmpty()) continue
                    
                    // Groups whose parent was not placed are left out, and so are all their
                    // descendants, since those look up this placement in turn.
                    val parentPlacement = nodePlacements[parentId] ?: continue
                    val parentInfo = nodesMap[parentId] ?: continue
                    
                    // Вычисляем центр родителя
                    val parentCenterX = parentPlacement.x + parentInfo.width / 2
                    
                    // Позиция группы определяется первым ребенком (по умолчанию под родителем)
                    val levelPosition = nodesMap[childIds.first()]?.position ?: NodePosition.BOTTOM
                    
                    // Размещаем детей под или над родителем
                    val childInfos = childIds.mapNotNull { nodesMap[it] }
                    // Example: a parent at x=400 with width 100 has its centre at 450. Two
                    // children of width 80 with a gap of 150 give a total of 310, so startX = 450
                    // − 155 = 295 and the children land at 295 and 525.
                    val horizontalGap = spacing.toInt()
                    val totalChildrenWidth = childInfos.sumOf { it.width } +
                                            (childInfos.size - 1).coerceAtLeast(0) * horizontalGap
                    
                    // Начинаем размещать слева
                    var startX = maxOf(parentCenterX - totalChildrenWidth / 2, nextFreeX)
                    
                    // Определяем Y координату в зависимости от позиции узлов
                    val childY = if (levelPosition == NodePosition.TOP) {
                        // Над родителем
                        parentPlacement.y - verticalSpacing.toInt() - 
                            (childInfos.firstOrNull()?.height ?: 0)
                    } else {
                        // Под родителем (по умолчанию)
                        parentPlacement.y + parentInfo.height + verticalSpacing.toInt()
                    }
                    
                    // Размещаем каждого ребенка
                    for (childInfo in childInfos) {
                        // Размещаем узел
                        nodePlacements[childInfo.id] = PlacementInfo(startX, childY)
                        
                        // These four variables track the smallest and largest x and y covered by
                        // any placed box, despite their names. Their differences become the
                        // reported tree size.
                        minWidth = minOf(minWidth, startX)
                        maxWidth = maxOf(maxWidth, startX + childInfo.width)
                        minHeight = minOf(minHeight, childY)
                        maxHeight = maxOf(maxHeight, childY + childInfo.height)
                        
                        // Сдвигаем позицию для следующего узла
                        startX += childInfo.width + horizontalGap
                    }
                    // startX already includes one trailing gap. Continuing the example, the next
                    // group on this level cannot start before 525 + 80 + 150 = 755.
                    nextFreeX = startX
                }
            }
            
            val treeWidth = maxWidth - minWidth
            val treeHeight = maxHeight - minHeight
            
            layout(constraints.maxWidth, constraints.maxHeight) {
                // Размещаем все узлы на холсте
                for ((nodeId, nodeInfo) in nodesMap) {
                    // Nodes are iterated in preorder insertion order, and a node without a
                    // placement stays unplaced, which means it is not drawn.
                    val placement = nodePlacements[nodeId] ?: continue
                    
                    // Coordinates can be negative or beyond the layout size, and the outer clip
                    // hides those parts. placeRelative mirrors x in right-to-left layouts, and the
                    // connectors follow because they use the positions reported after placement.
                    placeables[nodeInfo.placeableIndex].placeRelative(
                        x = placement.x,
                        y = placement.y
                    )
                }
                
                // Сообщаем размеры дерева
                onTreeSizeCalculated(treeWidth.toFloat(), treeHeight.toFloat())
            }
        }
    )
}

// Информация об узле
private data class NodeInfo(
    val id: String,
    val type: NodeType,
    val placeableIndex: Int,
    val width: Int,
    val height: Int,
    val childrenIds: List<String>,
    val position: NodePosition
)

// Информация о размещении узла
private data class PlacementInfo(
    val x: Int,
    val y: Int
)

// Рендеринг отдельного узла дерева
@Composable
private fun renderNode(
    onNodePlaced: (nodeId: String, position: Offset, size: Pair<Int, Int>) -> Unit,
    node: TreeNode
) {
    /**
     * Wraps the node's content in a box that reports its position relative to the layout and its
     * measured size each time it is positioned.
     */
    Box(
        modifier = Modifier.onGloballyPositioned { coordinates ->
            val position = coordinates.positionInParent()
            val size = coordinates.size
            onNodePlaced(node.id, position, Pair(size.width, size.height))
        },
        contentAlignment = Alignment.TopStart
    ) {
        node.content()
    }
    
    // Рекурсивно отрисовываем дочерние узлы
    for (child in node.childNodes) {
        // Children are emitted as siblings of their parent, not nested inside it. As a result
        // every node box is a direct child of TreeLayout, and positionInParent gives layout
        // coordinates.
        renderNode(onNodePlaced, child)
    }
}

// Вспомогательный компонент для создания узла
@Composable
fun SimpleTreeNodeContent(
    text: String,
    backgroundColor: Color = Color.White,
    textColor: Color = Color.Black
) {
    // Modifier order matters here: clip comes before background so the fill is rounded, and
    // padding comes after border so the 16×8 dp space falls inside the 1 dp gray outline.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(backgroundColor)
            .border(1.dp, Color.Gray, RoundedCornerShape(8.dp))
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = textColor,
            textAlign = TextAlign.Center
        )
    }
}
