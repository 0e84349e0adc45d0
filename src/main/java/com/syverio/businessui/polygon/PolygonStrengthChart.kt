/*
 * Draws a radar-style strength chart in Compose. Each attribute gets a spoke from a shared center,
 * its value is plotted along that spoke as a fraction of its maxValue, and the plotted points are
 * joined into a filled, outlined polygon. PolygonStrengthChart does all its drawing in one Canvas
 * pass, in a fixed order: web rings, axis lines, polygon fill, outline, vertex dots, then value
 * badges and labels, so each later layer paints over the earlier ones. The three private DrawScope
 * helpers each draw one web ring at a given radius; the web connection style picks which helper
 * draws each ring. StrengthChartCard wraps the chart in a titled Material card, and the preview
 * lays out many style combinations in a scrolling column.
 */
package com.syverio.businessui.polygon

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Renders the chart into a square box, and every geometric value is derived from the canvas size
 * on each draw, so the chart scales with the width the caller gives it. All angles follow one
 * formula, index * angleStep - PI/2. This puts the first attribute at the top and, because screen
 * y grows downward, proceeds clockwise. With 5 attributes the spokes sit at -90, -18, 54, 126 and
 * 198 degrees.
 */
@Composable
fun PolygonStrengthChart(
    attributes: List<StrengthAttribute>,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
    polygonStyle: PolygonStyle = PolygonStyle(),
    polygonWebStyle: PolygonWebStyle = PolygonWebStyle(),
    polygonAxisStyle: PolygonAxisStyle = PolygonAxisStyle(),
    showValueBackground: Boolean = true,
    polygonLabelStyle: PolygonLabelStyle = PolygonLabelStyle()
) {
    // The measurer is remembered across recompositions and reused inside the draw lambda to lay
    // out every value and label string on each draw.
    val textMeasurer = rememberTextMeasurer()
    // Fewer than three attributes throws IllegalArgumentException during composition, since two
    // spokes cannot enclose a polygon. The web helpers below also rely on this, indexing the first
    // vertex without a size check.
    require(attributes.size >= 3){"At least 3 attributes are required"}

    // aspectRatio(1f) keeps the box square so the chart's width and height match; the canvas
    // inside is then inset by 20dp of padding on every side.
    Box(
        modifier = modifier
            .aspectRatio(1f)
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        // Everything is drawn in this single Canvas. Its size after padding drives every radius
        // below, and all of them are recomputed on each draw.
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .padding(20.dp)
        ) {
            // 计算中心点和半径
            val center = Offset(size.width / 2f, size.height / 2f)
            // The outer web ring takes 85% of half the smaller side, leaving room outside it for
            // badges and labels; for a 300px canvas, chartRadius is 127.5px.
            val chartRadius = size.minDimension / 2f * 0.85f
            // Angle between neighbouring spokes in radians; 6 attributes give PI/3, which is 60
            // degrees.
            val angleStep = 2 * PI / attributes.size
            
            // 标签所在位置需要额外的空间
            val labelRadius = chartRadius + 30.dp.toPx()
            // The extension is measured back inward from the label ring, not outward from the
            // chart ring. So a 20dp extension ends the axis 10dp beyond the outer web (chartRadius
            // + 30dp - 20dp).
            val extendedRadius = labelRadius - polygonAxisStyle.extension.toPx()

            // 绘制网格
            val spacingRatios = when (val spacing = polygonWebStyle.spacing) {
                is WebSpacing.Even -> {
                    // Even spacing divides the radius into count equal steps, with the outermost
                    // ring on chartRadius. Count 3 with chartRadius 120px gives rings at 40, 80
                    // and 120px, and a count of zero or less gives an empty range and no rings.
                    val layerCount = spacing.count
                    (1..layerCount).map { i -> chartRadius * i / layerCount }
                }
                is WebSpacing.Custom -> {
                    // Custom ratios are fractions of chartRadius, used in list order. A ratio of
                    // 1.0 lands on the outer ring, ratios above 1 draw outside it, and an empty
                    // list draws no web at all.
                    spacing.ratios.map { ratio -> ratio * chartRadius }
                }
            }
            
            // Rings are drawn first so every later layer paints over them; each ring calls one
            // helper with its own radius and the shared colour and stroke width.
            spacingRatios.forEach { r ->
                when (polygonWebStyle.connectionStyle) {
                    // Each connection style draws one ring per radius; lineWidth is converted from
                    // dp here because the helpers take pixels.
                    WebConnectionStyle.STRAIGHT -> drawStraightWeb(
                        center,
                        r,
                        attributes.size,
                        angleStep,
                        polygonWebStyle.color,
                        polygonWebStyle.lineWidth.toPx()
                    )
                    WebConnectionStyle.ARC -> drawArcWeb(
                        center,
                        r,
                        attributes.size,
                        angleStep,
                        polygonWebStyle.color,
                        polygonWebStyle.lineWidth.toPx()
                    )
                    WebConnectionStyle.CIRCULAR -> drawCircularWeb(
                        center,
                        r,
                        attributes.size,
                        angleStep,
                        polygonWebStyle.color,
                        polygonWebStyle.lineWidth.toPx()
                    )
                }
            }
            
            // 计算数值点
            val points = attributes.mapIndexed { index, attr ->
                val angle = index * angleStep - PI / 2
                // A value equal to maxValue reaches the outer ring; for example, 85 out of a max
                // of 100 with chartRadius 120px sits 102px from the center. The ratio is not
                // clamped, so a value above maxValue is plotted beyond the web.
                val valueLength = (attr.value.toFloat() / attr.maxValue) * chartRadius
                Offset(
                    x = center.x + cos(angle).toFloat() * valueLength,
                    y = center.y + valueLength * sin(angle).toFloat()
                )
            }
            
            // 绘制轴线 - 在绘制多边形之前绘制，这样多边形会覆盖在轴线上
            // 轴线在图表半径处的默认终点
            val axisPoints = attributes.mapIndexed { index, _ ->
                val angle = index * angleStep - PI / 2
                // Spoke end on the outer web ring, used when no extension is set.
                Offset(
                    x = center.x + cos(angle).toFloat() * chartRadius,
                    y = center.y + sin(angle).toFloat() * chartRadius
                )
            }
            
            // 延伸点
            val extendedPoints = attributes.mapIndexed { index, _ ->
                val angle = index * angleStep - PI / 2
                // Spoke end at extendedRadius, used when the extension is positive.
                Offset(
                    x = center.x + cos(angle).toFloat() * extendedRadius,
                    y = center.y + sin(angle).toFloat() * extendedRadius
                )
            }
            
            // 绘制轴线
            val dashPathEffect = if (polygonAxisStyle.useDashLine) {
                // The dash and gap lengths are passed as raw pixel floats rather than converted
                // from dp like the widths, so a 4f/4f pattern keeps the same pixel size at every
                // screen density.
                PathEffect.dashPathEffect(
                    intervals = floatArrayOf(polygonAxisStyle.dashWidth, polygonAxisStyle.dashGap),
                    phase = 0f
                )
            } else null
            
            // Axes are drawn after the web and before the polygon, so the polygon fill lies over
            // them.
            attributes.forEachIndexed { index, attr ->
                val angle = index * angleStep - PI / 2
                // endPoint is read only by the branch below that starts at the value point.
                val endPoint = if (polygonAxisStyle.extension > 0.dp) {
                    extendedPoints[index] // 使用延伸点
                } else {
                    axisPoints[index] // 使用默认的终点
                }
                
                // From-center mode draws the whole spoke. The other mode starts at the plotted
                // value point, so its line covers only the part of the spoke beyond the value, out
                // to the ring or the extension end.
                if (polygonAxisStyle.drawFromCenter) {
                    // 如果从中心开始，则轴线端点为延伸点
                    val axisEndPoint = if (polygonAxisStyle.extension > 0.dp) {
                        // 只有在设置了延伸的情况下才绘制从中心到延伸点的轴线
                        Offset(
                            x = center.x + cos(angle).toFloat() * extendedRadius,
                            y = center.y + sin(angle).toFloat() * extendedRadius
                        )
                    } else {
                        // 否则使用默认的终点
                        axisPoints[index]
                    }
                    
                    drawLine(
                        color = polygonAxisStyle.color,
                        start = center,
                        end = axisEndPoint,
                        strokeWidth = polygonAxisStyle.width.toPx(),
                        pathEffect = dashPathEffect
                    )
                } else {
                    // 如果不是从中心开始，则轴线起点为数值点
                    drawLine(
                        color = polygonAxisStyle.color,
                        start = points[index],
                        end = endPoint,
                        strokeWidth = polygonAxisStyle.width.toPx(),
                        pathEffect = dashPathEffect
                    )
                }
            }

            // 绘制多边形区域 - 在绘制轴线之后绘制，这样多边形会覆盖在轴线上
            val path = Path().apply {
                // Value points are joined in attribute order, which follows the spokes clockwise,
                // so the outline runs around the center once.
                points.forEachIndexed { index, point ->
                    if (index == 0) moveTo(point.x, point.y)
                    else lineTo(point.x, point.y)
                }
                // close adds the final edge back to the first point, so both the fill and the
                // stroke form a closed shape.
                close()
            }
            // The fill and the outline reuse one path; the fill goes first so the stroke sits on
            // top of its edge.
            drawPath(
                path = path,
                color = polygonStyle.fillColor
            )

            // 绘制多边形边框
            drawPath(
                path = path,
                color = polygonStyle.strokeColor,
                style = Stroke(width = polygonStyle.strokeWidth.toPx())
            )
            
            // 绘制顶点小圆点
            if (polygonStyle.showVertexDots) {
                // A null vertexDotColor falls back to the outline colour, so the dots match the
                // stroke unless overridden.
                val dotColor = polygonStyle.vertexDotColor ?: polygonStyle.strokeColor
                // Dots are drawn after the outline, so each one covers the stroke at its vertex.
                points.forEach { point ->
                    drawCircle(
                        color = dotColor,
                        radius = polygonStyle.vertexDotRadius.toPx(),
                        center = point
                    )
                }
            }

            // 绘制数值和标签
            attributes.forEachIndexed { index, attr ->
                val angle = index * angleStep - PI / 2
                // The badge center lies on the label ring, 30dp beyond the outer web, on the same
                // spoke as the value point.
                val baseX = center.x + cos(angle).toFloat() * labelRadius
                val baseY = center.y + sin(angle).toFloat() * labelRadius
                
                // 数值圆角矩形的尺寸
                val rectWidth = polygonLabelStyle.valueBackgroundWidth.toPx()
                // The badge size is read even when the background is off, because the label
                // offsets below use rectWidth and rectHeight. This keeps label spacing the same
                // whether or not the badge is drawn.
                val rectHeight = polygonLabelStyle.valueBackgroundHeight.toPx()
                
                // 绘制数值背景（如果启用）
                if (showValueBackground) {
                    // The badge uses the polygon's stroke colour at 80% alpha, so each preset's
                    // badges match its outline.
                    drawRoundRect(
                        color = polygonStyle.strokeColor.copy(alpha = 0.8f),
                        topLeft = Offset(baseX - rectWidth / 2, baseY - rectHeight / 2),
                        size = Size(rectWidth, rectHeight),
                        cornerRadius = CornerRadius(polygonLabelStyle.valueBackgroundCornerRadius.toPx())
                    )
                }
                
                // 绘制数值文字
                val valueTextStyle = TextStyle(
                    color = if (showValueBackground) polygonLabelStyle.valueTextColor else polygonStyle.strokeColor,
                    fontSize = polygonLabelStyle.valueFontSize.sp,
                    textAlign = TextAlign.Center
                )
                // Each value string is measured on every draw; half its measured pixel size is
                // then subtracted to center the number on the badge center.
                val valueLayoutResult = textMeasurer.measure(
                    text = attr.value.toString(),
                    style = valueTextStyle
                )
                // The number is always centered on the base point, whatever the labelPosition.
                // With no badge it takes the outline colour instead of valueTextColor.
                drawText(
                    textLayoutResult = valueLayoutResult,
                    topLeft = Offset(
                        baseX - valueLayoutResult.size.width / 2,
                        baseY - valueLayoutResult.size.height / 2
                    )
                )

                // 绘制标签文字
                val labelTextStyle = TextStyle(
                    color = polygonLabelStyle.labelTextColor ?: attr.labelColor,
                    fontSize = polygonLabelStyle.labelFontSize.sp,
                    textAlign = TextAlign.Center
                )
                // When the style's labelTextColor is set it applies to every label; when it is
                // null, each attribute's own labelColor is used.
                val labelLayoutResult = textMeasurer.measure(
                    text = attr.label,
                    style = labelTextStyle
                )
                
                // 根据标签位置计算标签的最终位置，默认水平居中
                val labelDistance = polygonLabelStyle.labelDistanceFromValue.toPx()
                // By default the label is centered horizontally on the spoke; only LEFT and RIGHT
                // move it sideways.
                var labelX = baseX - labelLayoutResult.size.width / 2
                // This starting value is overwritten by every branch of the when below.
                var labelY = baseY
                
                // Positions are offset from the badge edges plus labelDistance, so larger badges
                // push labels further from the value.
                when (polygonLabelStyle.labelPosition) {
                    // AUTO chooses by spoke angle. Angles strictly between 0 and PI point below
                    // the center, because sin is positive there and y grows downward, so the label
                    // goes under the badge. Every other angle, including exactly 0 and PI, puts it
                    // above. With 5 attributes, the spokes at 54 and 126 degrees get labels below
                    // and the other three get labels above.
                    LabelPosition.AUTO -> {
                        // 自动位置：根据角度决定上下
                        if (angle > 0 && angle < PI) {
                            // 下半部：标签在数值下方
                            labelY = baseY + (rectHeight / 2 + labelDistance)
                        } else {
                            // 上半部：标签在数值上方
                            labelY = baseY + (-rectHeight / 2 - labelLayoutResult.size.height - labelDistance)
                        }
                    }
                    // TOP puts the label's bottom edge labelDistance above the badge top; for
                    // example, baseY 50, rectHeight 44, label height 20 and distance 6 give labelY
                    // 50 - 22 - 20 - 6 = 2.
                    LabelPosition.TOP -> {
                        // 上方
                        labelY = baseY - rectHeight / 2 - labelLayoutResult.size.height - labelDistance
                    }
                    // BOTTOM puts the label's top edge labelDistance below the badge's bottom
                    // edge.
                    LabelPosition.BOTTOM -> {
                        // 下方
                        labelY = baseY + rectHeight / 2 + labelDistance
                    }
                    // LEFT puts the label's right edge labelDistance left of the badge and centers
                    // the label vertically on the value.
                    LabelPosition.LEFT -> {
                        // 左侧
                        labelX = baseX - rectWidth / 2 - labelLayoutResult.size.width - labelDistance
                        labelY = baseY - labelLayoutResult.size.height / 2
                    }
                    // RIGHT mirrors LEFT, starting the label labelDistance past the badge's right
                    // edge.
                    LabelPosition.RIGHT -> {
                        // 右侧
                        labelX = baseX + rectWidth / 2 + labelDistance
                        labelY = baseY - labelLayoutResult.size.height / 2
                    }
                    // INSIDE ignores the badge size and distance and centers the label on the same
                    // point as the number, so the two texts overlap.
                    LabelPosition.INSIDE -> {
                        // 内部：直接放在数值中心
                        labelX = baseX - labelLayoutResult.size.width / 2
                        labelY = baseY - labelLayoutResult.size.height / 2
                    }
                }
                
                // 绘制标签
                drawText(
                    textLayoutResult = labelLayoutResult,
                    topLeft = Offset(labelX, labelY)
                )
            }
        }
    }
}

/**
 * Draws one straight-edged ring: a closed polygon through count vertices at the given radius. It
 * uses the same angle formula as the chart's spokes, so the ring's corners line up with the axes.
 */
private fun DrawScope.drawStraightWeb(
    center: Offset,
    radius: Float,
    count: Int,
    angleStep: Double,
    color: Color,
    lineWidth: Float = 1f
) {
    val path = Path()
    for (i in 0 until count) {
        val angle = i * angleStep - PI / 2
        val x = center.x + cos(angle).toFloat() * radius
        val y = center.y + sin(angle).toFloat() * radius
        // The first vertex opens the path; close then adds the last edge back to the top vertex.
        if (i == 0) path.moveTo(x, y)
        else path.lineTo(x, y)
    }
    path.close()
    drawPath(
        path = path,
        color = color,
        style = Stroke(width = lineWidth)
    )
}

/**
 * Draws one ring with curved sides. Each side is a quadratic curve between neighbouring vertices,
 * with its control point on the bisecting angle at 1.1 times the radius, so every side bulges
 * outward past the vertices.
 */
private fun DrawScope.drawArcWeb(
    center: Offset,
    radius: Float,
    count: Int,
    angleStep: Double,
    color: Color,
    lineWidth: Float = 1f
) {
    val path = Path()
    val startPoints = mutableListOf<Offset>()
    
    // 计算所有顶点
    for (i in 0 until count) {
        val angle = i * angleStep - PI / 2
        val x = center.x + cos(angle).toFloat() * radius
        val y = center.y + sin(angle).toFloat() * radius
        startPoints.add(Offset(x, y))
    }
    
    // 绘制弧线
    path.moveTo(startPoints[0].x, startPoints[0].y)
    for (i in 0 until count) {
        val current = startPoints[i]
        // The modulo wraps the last side back to vertex 0, so the curve ends where it began
        // without a close call.
        val next = startPoints[(i + 1) % count]
        // (i + 0.5) steps puts the control point halfway between spokes i and i+1. With 5 spokes
        // and a 100px radius, the first side's control point sits at -54 degrees, 110px from the
        // center.
        val controlAngle = (i + 0.5) * angleStep - PI / 2
        val controlR = radius * 1.1f
        val cpX = center.x + cos(controlAngle).toFloat() * controlR
        val cpY = center.y + controlR * sin(controlAngle).toFloat()
        
        path.quadraticTo(cpX, cpY, next.x, next.y)
    }
    
    drawPath(
        path = path,
        color = color,
        style = Stroke(width = lineWidth)
    )
}

/**
 * Draws the ring as a full circle of the given radius around the center, so this web has no
 * corners at the spokes.
 */
private fun DrawScope.drawCircularWeb(
    center: Offset,
    radius: Float,
    count: Int,
    angleStep: Double,
    color: Color,
    lineWidth: Float = 1f
) {
    // 圆形连接只需要绘制一个大圆
    drawCircle(
        color = color,
        radius = radius,
        center = center,
        style = Stroke(width = lineWidth)
    )
}

/**
 * Wraps the chart in a card with a title above it and forwards every style argument unchanged. The
 * caller's modifier goes on the card, while the chart fills the card's inner width and stays
 * square.
 */
@Composable
fun StrengthChartCard(
    title: String,
    attributes: List<StrengthAttribute>,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
    polygonStyle: PolygonStyle = PolygonStyle(),
    polygonWebStyle: PolygonWebStyle = PolygonWebStyle(),
    polygonAxisStyle: PolygonAxisStyle = PolygonAxisStyle(),
    showValueBackground: Boolean = true,
    polygonLabelStyle: PolygonLabelStyle = PolygonLabelStyle()
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(bottom = 16.dp)
            )
            
            PolygonStrengthChart(
                attributes = attributes,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f),
                backgroundColor = backgroundColor,
                polygonStyle = polygonStyle,
                polygonWebStyle = polygonWebStyle,
                polygonAxisStyle = polygonAxisStyle,
                showValueBackground = showValueBackground,
                polygonLabelStyle = polygonLabelStyle
            )
        }
    }
}

/**
 * Preview of many style combinations stacked in a vertically scrolling column. The attribute lists
 * and style presets are built first and reused across cards.
 */
@Preview(showBackground = true)
@Composable
fun PolygonStrengthChartPreview() {
    // Five attributes, each given only a label and a value, so maxValue and labelColor come from
    // StrengthAttribute's defaults.
    val gameCharacterAttributes = listOf(
        StrengthAttribute("攻击", 85),
        StrengthAttribute("防御", 72),
        StrengthAttribute("魔法", 95),
        StrengthAttribute("速度", 65),
        StrengthAttribute("闪避", 80)
    )

    // Six attributes give 60-degree spokes; with AUTO labels, the spokes at 30, 90 and 150 degrees
    // place their labels below.
    val technicalSkillAttributes = listOf(
        StrengthAttribute("前端", 85),
        StrengthAttribute("后端", 78),
        StrengthAttribute("设计", 62),
        StrengthAttribute("算法", 70),
        StrengthAttribute("数据库", 90),
        StrengthAttribute("运维", 65)
    )

    // 创建不同样式的预定义配置
    val bluePolygonStyle = PolygonStyle(
        fillColor = Color(0xFF3F51B5).copy(alpha = 0.3f),
        strokeColor = Color(0xFF3F51B5),
        strokeWidth = 2.dp
    )
    // Only vertexDotRadius changes here; whether the dots appear still depends on the style's
    // showVertexDots default.
    val greenPolygonStyle = PolygonStyle(
        fillColor = Color(0xFF4CAF50).copy(alpha = 0.3f),
        strokeColor = Color(0xFF4CAF50),
        vertexDotRadius = 5.dp
    )
    val orangePolygonStyle = PolygonStyle(
        fillColor = Color(0xFFFF5722).copy(alpha = 0.3f),
        strokeColor = Color(0xFFFF5722)
    )
    
    // 添加一些额外的样式
    val purplePolygonStyle = PolygonStyle(
        fillColor = Color(0xFF673AB7).copy(alpha = 0.3f),
        strokeColor = Color(0xFF673AB7)
    )
    val pinkPolygonStyle = PolygonStyle(
        fillColor = Color(0xFFE91E63).copy(alpha = 0.3f),
        strokeColor = Color(0xFFE91E63),
        strokeWidth = 2.dp
    )
    val magentaPolygonStyle = PolygonStyle(
        fillColor = Color(0xFF9C27B0).copy(alpha = 0.3f),
        strokeColor = Color(0xFF9C27B0),
        strokeWidth = 2.5.dp
    )
    
    // 创建不同样式的多边形网格配置
    val circularPolygonWebStyle = PolygonWebStyle(  // 圆形连接样式
        lineWidth = 1.5.dp,
        connectionStyle = WebConnectionStyle.CIRCULAR
    )
    // Custom ratios in 0.2 steps give the same five ring radii as Even(5), drawn here with the arc
    // connection.
    val arcPolygonWebStyle = PolygonWebStyle(  // 弧线连接 + 自定义比例间隔
        connectionStyle = WebConnectionStyle.ARC,
        spacing = WebSpacing.Custom(listOf(0.2f, 0.4f, 0.6f, 0.8f, 1.0f))
    )

    // 创建不同样式的轴线配置
    val dashedPolygonAxisStyle = PolygonAxisStyle(
        width = 1.5.dp,
        useDashLine = true,
        dashWidth = 4f,
        dashGap = 4f,
        extension = 20.dp
    )
    val defaultPolygonAxisStyle = PolygonAxisStyle(
        color = Color.Gray.copy(alpha = 0.7f),
        width = 2.dp
    )
    
    // 创建不同样式的玩家能力标签配置
    // 大号标签配置
    val largeSizeLabelStyle = PolygonLabelStyle(
        labelFontSize = 20f,
        valueFontSize = 16f,
        valueBackgroundWidth = 48.dp,
        valueBackgroundHeight = 48.dp,
        valueBackgroundCornerRadius = 12.dp,
        labelDistanceFromValue = 8.dp,
        valueTextColor = Color.White,
        labelTextColor = Color.DarkGray
    )
    
    // 小号标签配置
    val smallSizeLabelStyle = PolygonLabelStyle(
        labelFontSize = 14f,
        valueFontSize = 12f,
        valueBackgroundWidth = 32.dp,
        valueBackgroundHeight = 32.dp,
        valueBackgroundCornerRadius = 4.dp,
        labelDistanceFromValue = 3.dp
    )
    
    // 圆形小卡片配置
    val roundSmallCardStyle = PolygonLabelStyle(
        labelFontSize = 18f,
        valueFontSize = 14f,
        valueBackgroundWidth = 44.dp,
        valueBackgroundHeight = 44.dp,
        valueBackgroundCornerRadius = 22.dp,
        labelDistanceFromValue = 6.dp
    )

    // 简约标签配置
    val minimalLabelStyle = PolygonLabelStyle(
        labelFontSize = 22f,
        valueFontSize = 14f,
        valueBackgroundWidth = 40.dp,
        valueBackgroundHeight = 40.dp,
        valueBackgroundCornerRadius = 6.dp,
        labelDistanceFromValue = 10.dp
    )

    // 矩形标签配置
    val rectangleLabelStyle = PolygonLabelStyle(
        labelFontSize = 18f,
        valueFontSize = 14f,
        valueBackgroundWidth = 56.dp,
        valueBackgroundHeight = 36.dp,
        valueBackgroundCornerRadius = 8.dp,
        labelDistanceFromValue = 8.dp,
        valueTextColor = Color.White,
        labelTextColor = Color.Blue
    )

    // 不同标签位置的圆形小卡片配置
    val insideLabelStyle = roundSmallCardStyle.copy(labelPosition = LabelPosition.INSIDE)
    // Each copy keeps roundSmallCardStyle's sizes and changes only labelPosition, so these cards
    // differ only in where the label sits.
    val topLabelStyle = roundSmallCardStyle.copy(labelPosition = LabelPosition.TOP)
    val bottomLabelStyle = roundSmallCardStyle.copy(labelPosition = LabelPosition.BOTTOM)
    val leftLabelStyle = roundSmallCardStyle.copy(labelPosition = LabelPosition.LEFT)
    val rightLabelStyle = roundSmallCardStyle.copy(labelPosition = LabelPosition.RIGHT)

    MaterialTheme {
        // verticalScroll lets the stacked cards exceed the screen height. Cards inside a Row use
        // weight(1f), so each pair splits the row width equally.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "多边形能力图表样式展示",
                style = MaterialTheme.typography.headlineSmall,
                modifier = Modifier.padding(bottom = 16.dp)
            )
            
            // ===== 第1行：标签文字位置对比 =====
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                // 样式7: 数值内显示标签 (INSIDE)
                StrengthChartCard(
                    title = "标签内部显示",
                    attributes = gameCharacterAttributes,
                    modifier = Modifier.weight(1f),
                    polygonStyle = bluePolygonStyle,
                    polygonWebStyle = PolygonWebStyle(
                        spacing = WebSpacing.Even(count = 3)
                    ),
                    polygonLabelStyle = insideLabelStyle
                )
                
                // 样式8: 数值上方显示标签 (TOP)
                StrengthChartCard(
                    title = "标签顶部显示",
                    attributes = gameCharacterAttributes,
                    modifier = Modifier.weight(1f),
                    polygonStyle = purplePolygonStyle,
                    polygonWebStyle = PolygonWebStyle(
                        spacing = WebSpacing.Even(count = 3)
                    ),
                    polygonLabelStyle = topLabelStyle
                )
            }
            
            Spacer(modifier = Modifier.height(24.dp))
            
            // 第二行：标签在左侧和右侧
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                // 样式9: 数值左侧显示标签 (LEFT)
                StrengthChartCard(
                    title = "标签左侧显示",
                    attributes = gameCharacterAttributes,
                    modifier = Modifier.weight(1f),
                    polygonStyle = magentaPolygonStyle,
                    polygonWebStyle = PolygonWebStyle(
                        spacing = WebSpacing.Even(count = 3)
                    ),
                    polygonLabelStyle = leftLabelStyle
                )
                
                // 样式10: 数值右侧显示标签 (RIGHT)
                StrengthChartCard(
                    title = "标签右侧显示",
                    attributes = gameCharacterAttributes,
                    modifier = Modifier.weight(1f),
                    polygonStyle = pinkPolygonStyle,
                    polygonWebStyle = PolygonWebStyle(
                        spacing = WebSpacing.Even(count = 3)
                    ),
                    polygonLabelStyle = rightLabelStyle
                )
            }
            
            Spacer(modifier = Modifier.height(24.dp))
            
            // 第三行：标签在下方
            StrengthChartCard(
                title = "轴线延伸到标签",
                attributes = gameCharacterAttributes,
                modifier = Modifier.padding(top = 16.dp),
                polygonStyle = bluePolygonStyle,
                polygonWebStyle = PolygonWebStyle(
                    connectionStyle = WebConnectionStyle.STRAIGHT,
                    spacing = WebSpacing.Even(count = 4)
                ),
                polygonAxisStyle = dashedPolygonAxisStyle,
                polygonLabelStyle = bottomLabelStyle
            )
            
            Spacer(modifier = Modifier.height(24.dp))
            
            // 第1行：默认样式和其他常用样式
            StrengthChartCard(
                title = "标准样式 (游戏角色属性)",
                attributes = gameCharacterAttributes,
                polygonStyle = orangePolygonStyle
                // 使用默认的标签样式
            )
            
            Spacer(modifier = Modifier.height(24.dp))
            
            // 第2行：不同样式的更多变化（网格、轴线、数值、标签）
            
            StrengthChartCard(
                title = "大号标签 + 弧线网格",
                attributes = technicalSkillAttributes,
                modifier = Modifier.padding(top = 16.dp),
                polygonStyle = PolygonStyle(
                    fillColor = Color(0xFF2196F3).copy(alpha = 0.3f),
                    strokeColor = Color(0xFF2196F3)
                ),
                polygonWebStyle = arcPolygonWebStyle,
                polygonLabelStyle = largeSizeLabelStyle  // 应用大号标签配置
            )
            
            Spacer(modifier = Modifier.height(24.dp))
            
            // 第3行：更多不同样式

            StrengthChartCard(
                title = "圆形连接网格",
                attributes = gameCharacterAttributes,
                modifier = Modifier.padding(top = 16.dp),
                polygonStyle = greenPolygonStyle,  // 使用更粗的顶点
                polygonWebStyle = circularPolygonWebStyle,  // 只使用圆形网格
                polygonLabelStyle = roundSmallCardStyle  // 应用圓形小卡片配置
            )
            
            Spacer(modifier = Modifier.height(24.dp))
            
            // 第4行：展示更多组合样式

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                // 样式3: 紧凑标签 + 虚线轴
                StrengthChartCard(
                    title = "紧凑标签 + 虚线轴",
                    attributes = gameCharacterAttributes,
                    modifier = Modifier.weight(1f),  // 使用weight分配宽度
                    polygonStyle = PolygonStyle(
                        fillColor = Color(0xFF4CAF50).copy(alpha = 0.3f),
                        strokeColor = Color(0xFF4CAF50)
                    ),
                    polygonWebStyle = PolygonWebStyle(
                        spacing = WebSpacing.Even(count = 5)
                    ),
                    polygonAxisStyle = PolygonAxisStyle(
                        useDashLine = true,
                        dashWidth = 3f,
                        dashGap = 3f
                    ),
                    polygonLabelStyle = smallSizeLabelStyle  // 应用小号标签配置
                )
                
                // 样式4: 圆形标签背景
                StrengthChartCard(
                    title = "圆形标签背景",
                    attributes = gameCharacterAttributes,
                    modifier = Modifier.weight(1f),  // 使用weight分配宽度
                    polygonStyle = PolygonStyle(
                        fillColor = Color(0xFFE91E63).copy(alpha = 0.3f),
                        strokeColor = Color(0xFFE91E63)
                    ),
                    polygonLabelStyle = roundSmallCardStyle  // 应用圓形小卡片配置
                )
            }
            
            Spacer(modifier = Modifier.height(24.dp))
            
            // 第5行：展示更多样式组合
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                // 样式1: 无背景标签
                StrengthChartCard(
                    title = "无背景标签",
                    attributes = gameCharacterAttributes,
                    modifier = Modifier.weight(1f),  // 使用weight分配宽度
                    polygonStyle = PolygonStyle(
                        fillColor = Color(0xFF9C27B0).copy(alpha = 0.3f),
                        strokeColor = Color(0xFF9C27B0)
                    ),
                    showValueBackground = false,
                    polygonLabelStyle = minimalLabelStyle
                )
                
                // 样式2: 矩形标签 + 轴线延伸
                StrengthChartCard(
                    title = "顶点延伸轴线",
                    attributes = gameCharacterAttributes,
                    modifier = Modifier.weight(1f),  // 使用weight分配宽度
                    polygonStyle = PolygonStyle(
                        fillColor = Color(0xFFFF9800).copy(alpha = 0.3f),
                        strokeColor = Color(0xFFFF9800)
                    ),
                    polygonAxisStyle = PolygonAxisStyle(
                        width = 2.dp,
                        useDashLine = true,
                        dashWidth = 8f,
                        dashGap = 4f,
                        drawFromCenter = false
                    ),
                    polygonLabelStyle = rectangleLabelStyle
                )
            }
            
            Spacer(modifier = Modifier.height(24.dp))
            
            // 第6行：StrengthChartCard示例
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = Color(0xFF263238))
            ) {
                // No colours are passed to this card, so it and its chart keep their own defaults,
                // including the white chart background, inside the dark outer card.
                StrengthChartCard(
                    title = "游戏角色属性",
                    attributes = technicalSkillAttributes,
                    showValueBackground = false,
                    polygonLabelStyle = roundSmallCardStyle
                )
            }
            
            Spacer(modifier = Modifier.height(24.dp))
            
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = Color(0xFF1A237E))
            ) {
                // With showValueBackground false, no badge is drawn and the value text takes the
                // outline colour rather than the valueTextColor set in this copy. AUTO still
                // spaces the labels from the 40dp badge size.
                StrengthChartCard(
                    title = "大号标签 + 无背景",
                    attributes = gameCharacterAttributes,
                    showValueBackground = false,  // 无背景
                    polygonLabelStyle = largeSizeLabelStyle.copy(
                        labelPosition = LabelPosition.AUTO,
                        valueBackgroundWidth = 40.dp,  // 稍微小一点
                        valueBackgroundHeight = 40.dp,
                        valueTextColor = Color.White
                    )
                )
            }
        }
    }
}
