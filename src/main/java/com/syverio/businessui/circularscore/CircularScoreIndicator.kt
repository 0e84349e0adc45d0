/*
 * Draws an animated ring that splits its circumference between two scores, in two variants: one
 * where the two coloured arcs meet end to end and one where fixed angular gaps separate them. Both
 * variants follow the same path. They compute the left share from the raw scores and hold it in a
 * remembered Animatable, which a LaunchedEffect keyed on the scores drives toward each new share.
 * A Canvas reads the animated value to draw a background track and the two arcs, and a ScoreInfo
 * with the scores and rounded percentages goes to the caller's centred content slot. The remaining
 * functions are previews that render sample scores inside MainAppTheme.
 */
package com.syverio.businessui.circularscore

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.syverio.design.theme.AppThemeUtils
import com.syverio.design.theme.Color3177FD
import com.syverio.design.theme.MainAppTheme

import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast

/**
 * 双色圆环比分指示器组件
 * 
 * 基于 Canvas API 实现，支持左右双方比分比较，使用不同颜色显示各自占比。
 * 提供高度可自定义的样式和内容显示。
 * 
 * @param leftScore 左侧/主队比分
 * @param rightScore 右侧/客队比分
 * @param modifier 应用到容器的修饰符
 * @param strokeWidth 进度条宽度
 * @param strokeCap 进度条端点样式（圆角/方角）
 * @param leftColor 左侧/主队颜色
 * @param rightColor 右侧/客队颜色
 * @param backgroundColor 背景轨道颜色
 * @param animationSpec 动画规格
 * @param showContent 是否显示中心内容
 * @param content 中心内容 Composable，提供比分信息上下文
 */
@Composable
fun CircularScoreIndicator(
    leftScore: Int,
    rightScore: Int,
    modifier: Modifier = Modifier,
    strokeWidth: Dp = 12.dp,
    strokeCap: StrokeCap = StrokeCap.Round,
    leftColor: Color = AppThemeUtils.colorScheme.primary,
    rightColor: Color = AppThemeUtils.colorScheme.tertiary,
    backgroundColor: Color = AppThemeUtils.colorScheme.surfaceVariant.copy(alpha = 0.2f),
    animationSpec: AnimationSpec<Float> = tween(durationMillis = 1000),
    showContent: Boolean = true,
    content: @Composable (ScoreInfo) -> Unit = { /* 默认空内容 */ }
) {
    // For 0:0 the total becomes 1, so leftRatio is 0, the whole ring is drawn in rightColor, and
    // ScoreInfo reports 0% and 100%.
    val totalScore = (leftScore + rightScore).coerceAtLeast(1) // 避免除零错误
    
    // 计算左侧占比（0-1）
    val leftRatio = leftScore.toFloat() / totalScore.toFloat()
    
    // 动画状态
    val animatedRatio = remember {
        // The Animatable is created once at the initial ratio; later score changes animate from
        // its current value.
        Animatable(leftRatio)
    }
    
    // Keyed on both scores, so the effect restarts only when a score changes. Restarting cancels a
    // running animation, and animateTo continues from the Animatable's current value. Changing
    // animationSpec alone does not restart it. On first composition the target equals the initial
    // value, so nothing visibly moves.
    LaunchedEffect(leftScore, rightScore) {
        animatedRatio.animateTo(
            targetValue = leftRatio,
            animationSpec = animationSpec
        )
    }
    
    // 比分信息上下文
    val scoreInfo = ScoreInfo(
        leftScore = leftScore,
        rightScore = rightScore,
        leftPercentage = (leftRatio * 100).roundToInt(),
        rightPercentage = ((1f - leftRatio) * 100).roundToInt()
    )
    
    // aspectRatio(1f) keeps the box square. The Canvas fills it, and the content is drawn on top
    // of it, centred.
    Box(
        modifier = modifier.aspectRatio(1f),
        contentAlignment = Alignment.Center
    ) {
        // Canvas 绘制进度条
        Canvas(
            modifier = Modifier.fillMaxSize()
        ) {
            // The canvas size is read here, before the local size declared below shadows
            // DrawScope.size.
            val canvasWidth = size.width
            val canvasHeight = size.height
            // The stroke is centred on the arc path, so shrinking the diameter by one stroke width
            // keeps its outer edge inside the canvas. Example at density 1: a 120dp canvas with a
            // 12dp stroke gives diameter 108, radius 54, centre (60, 60) and topLeft (6, 6).
            val diameter = min(canvasWidth, canvasHeight) - strokeWidth.toPx()
            val radius = diameter / 2
            val center = Offset(
                canvasWidth / 2,
                canvasHeight / 2
            )
            val topLeft = center - Offset(radius, radius)
            // From here on, size names this Float rather than the DrawScope size, and each arc
            // gets a square Size(diameter, diameter) bounding box.
            val size = diameter

            // 绘制背景圆环（未完成部分）
            drawArc(
                color = backgroundColor,
                startAngle = 90f, // 从底部开始
                sweepAngle = 360f, // 完整圆形
                useCenter = false,
                topLeft = topLeft,
                size = androidx.compose.ui.geometry.Size(size, size),
                style = Stroke(
                    width = strokeWidth.toPx(),
                    cap = strokeCap
                )
            )
            
            // 绘制左侧/主队部分（顺时针）
            if (totalScore > 0) {
                // Reading animatedRatio.value inside the draw lambda makes the Canvas redraw on
                // every animation frame. Angles are in degrees, clockwise from three o'clock. So a
                // ratio of 0.6 (scores 3:2) sweeps 216° from the bottom, through the left side and
                // over the top, to 306°.
                val leftSweepAngle = animatedRatio.value * 360f
                if (leftSweepAngle > 0f) {
                    drawArc(
                        color = leftColor,
                        startAngle = 90f, // 从底部开始
                        sweepAngle = leftSweepAngle,
                        useCenter = false,
                        topLeft = topLeft,
                        size = androidx.compose.ui.geometry.Size(size, size),
                        style = Stroke(
                            width = strokeWidth.toPx(),
                            cap = strokeCap
                        )
                    )
                }
                
                // 绘制右侧/客队部分
                val rightSweepAngle = 360f - leftSweepAngle
                // The right arc starts where the left one ends and covers the rest, so together
                // they always total 360°. Continuing the 3:2 example, it starts at 306° and sweeps
                // 144°. Because it is drawn second, its caps cover the left arc's caps at both
                // meeting points.
                if (rightSweepAngle > 0f) {
                    drawArc(
                        color = rightColor,
                        startAngle = 90f + leftSweepAngle, // 从左侧部分结束位置开始
                        sweepAngle = rightSweepAngle,
                        useCenter = false,
                        topLeft = topLeft,
                        size = androidx.compose.ui.geometry.Size(size, size),
                        style = Stroke(
                            width = strokeWidth.toPx(),
                            cap = strokeCap
                        )
                    )
                }
            }
        }
        
        // 中心内容（可自定义）
        if (showContent) {
            // The content receives ScoreInfo built from the raw scores, not the animated ratio, so
            // the text shows the new values at once while the ring is still animating.
            content(scoreInfo)
        }
    }
}

/**
 * 双半环分离版本的比分指示器
 * 左右两段圆环之间以间隙分隔
 */
@Composable
fun DualColorCircularIndicator(
    leftScore: Int,
    rightScore: Int,
    modifier: Modifier = Modifier,
    strokeWidth: Dp = 12.dp,
    gap: Float = 4f, // 两环之间的间隙（角度）
    leftColor: Color = AppThemeUtils.colorScheme.primary,
    rightColor: Color = Color3177FD,
    backgroundColor: Color = AppThemeUtils.colorScheme.surfaceVariant.copy(alpha = 0.2f),
    animationSpec: AnimationSpec<Float> = tween(durationMillis = 1000),
    showContent: Boolean = true,
    content: @Composable (ScoreInfo) -> Unit = { /* 默认空内容 */ }
) {
    // The total is floored at 1 as in the gapless variant, so 0:0 also gives leftRatio 0.
    val totalScore = (leftScore + rightScore).coerceAtLeast(1)
    
    // 计算左侧占比（0-1）
    val leftRatio = leftScore.toFloat() / totalScore.toFloat()
    
    // 动画状态
    val animatedRatio = remember {
        // Created once with the first ratio; the effect below animates it toward later ratios.
        Animatable(leftRatio)
    }
    
    LaunchedEffect(leftScore, rightScore) {
        animatedRatio.animateTo(
            targetValue = leftRatio,
            animationSpec = animationSpec
        )
    }
    
    // 比分信息上下文
    val scoreInfo = ScoreInfo(
        leftScore = leftScore,
        rightScore = rightScore,
        leftPercentage = (leftRatio * 100).roundToInt(),
        rightPercentage = ((1f - leftRatio) * 100).roundToInt()
    )
    
    // Square box, with the content centred over the ring as in the gapless variant.
    Box(
        modifier = modifier.aspectRatio(1f),
        contentAlignment = Alignment.Center
    ) {
        Canvas(
            modifier = Modifier.fillMaxSize()
        ) {
            val canvasWidth = size.width
            val canvasHeight = size.height
            // The stroke is inset the same way as in the gapless variant, so it stays inside the
            // square canvas.
            val diameter = min(canvasWidth, canvasHeight) - strokeWidth.toPx()
            val radius = diameter / 2
            val center = Offset(
                canvasWidth / 2,
                canvasHeight / 2
            )
            val topLeft = center - Offset(radius, radius)
            // Shadows DrawScope.size with the diameter for the Size(size, size) bounding boxes
            // below.
            val size = diameter

            // 背景完整圆环
            drawArc(
                color = backgroundColor,
                startAngle = 90f,
                sweepAngle = 360f,
                useCenter = false,
                topLeft = topLeft,
                size = androidx.compose.ui.geometry.Size(size, size),
                style = Stroke(
                    width = strokeWidth.toPx(),
                    cap = StrokeCap.Round
                )
            )
            
            if (totalScore > 0) {
                // Both arcs share what remains after two gaps. Example with the default gap 4 and
                // 2:2: 352° in total, 176° each. The left arc runs 90°–266°, the first gap
                // 266°–270°, the right arc 270°–446° (that is, 86°), and the second gap 86°–90°
                // closes at the bottom.
                val maxSweepAngle = 360f - (gap * 2) // 考虑两个间隙
                // Scaling the animated ratio by the reduced total keeps both gaps fixed while the
                // arcs grow and shrink.
                val leftSweepAngle = maxSweepAngle * animatedRatio.value
                // When one score is 0, its arc is skipped and the two openings merge. With gap 4
                // and 0:3, the right arc runs 94°–446°, leaving an 8° opening centred on the
                // bottom.
                val rightSweepAngle = maxSweepAngle - leftSweepAngle
                
                // 绘制左侧主队环（顺时针，从底部开始）
                if (leftSweepAngle > 0f) {
                    // The cap is fixed to Round here; this variant takes no strokeCap parameter.
                    drawArc(
                        color = leftColor,
                        startAngle = 90f,
                        sweepAngle = leftSweepAngle,
                        useCenter = false,
                        topLeft = topLeft,
                        size = androidx.compose.ui.geometry.Size(size, size),
                        style = Stroke(
                            width = strokeWidth.toPx(),
                            cap = StrokeCap.Round
                        )
                    )
                }

                // 绘制右侧客队环（从左侧间隙后开始）
                if (rightSweepAngle > 0f) {
                    // Starts one gap past the left arc's end, measured along the path. Round caps
                    // still reach half the stroke width beyond each end.
                    drawArc(
                        color = rightColor,
                        startAngle = 90f + leftSweepAngle + gap,
                        sweepAngle = rightSweepAngle,
                        useCenter = false,
                        topLeft = topLeft,
                        size = androidx.compose.ui.geometry.Size(size, size),
                        style = Stroke(
                            width = strokeWidth.toPx(),
                            cap = StrokeCap.Round
                        )
                    )
                }
            }
        }

        // As in the gapless variant, the content sees the raw-score ScoreInfo, and only when
        // showContent is true.
        if (showContent) {
            content(scoreInfo)
        }
    }
}

/**
 * 预览函数
 */
@Preview(showBackground = true)
@Composable
fun CircularScoreIndicatorPreview() {
    // Samples are composed inside the app theme, so the MaterialTheme typography and colours read
    // in the content lambdas come from it.
    MainAppTheme {
        // The first sample uses the default empty content, so only its ring shows.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp)
        ) {
            // 单色版本 - 默认样式
            CircularScoreIndicator(
                leftScore = 3,
                rightScore = 2,
                modifier = Modifier.size(120.dp)
            )
            
            // 单色版本 - 自定义内容
            CircularScoreIndicator(
                leftScore = 5,
                rightScore = 3,
                modifier = Modifier.size(140.dp),
                leftColor = Color(0xFF4CAF50),
                rightColor = Color(0xFFF44336)
            ) { scoreInfo ->
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Shows the raw scores, 5 : 3, from the ScoreInfo passed in.
                    Text(
                        text = "${scoreInfo.leftScore} : ${scoreInfo.rightScore}",
                        style = MaterialTheme.typography.headlineMedium
                    )
                    // Each side is rounded on its own from 62.5 and 37.5, so this line reads 63%
                    // vs 38%.
                    Text(
                        text = "${scoreInfo.leftPercentage}% vs ${scoreInfo.rightPercentage}%",
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}

/**
 * 自定义中心内容预览
 */
@Preview(showBackground = true)
@Composable
fun CircularScoreIndicatorCustomContentPreview() {
    MainAppTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp)
        ) {
            // 7:4 gives a left ratio of about 0.636, so ScoreInfo carries 64 and 36. The 16dp
            // stroke shrinks the ring diameter to 144dp on this 160dp box.
            CircularScoreIndicator(
                leftScore = 7,
                rightScore = 4,
                modifier = Modifier.size(160.dp),
                rightColor = Color(0xFFFFB74D),
                strokeWidth = 16.dp
            ) { scoreInfo ->
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Text(
                        text = "比分",
                        style = MaterialTheme.typography.labelMedium,
                        color = Color.Gray
                    )
                    Text(
                        text = "${scoreInfo.leftScore}:${scoreInfo.rightScore}",
                        style = MaterialTheme.typography.displayMedium,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                    // Only the left share appears here, taken from the rounded leftPercentage.
                    Text(
                        text = "${scoreInfo.leftPercentage}%",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }
        }
    }
}

/**
 * Previews the gapped variant with a tie and with 5:3, under default and custom colours.
 */
@Preview(showBackground = true)
@Composable
fun DualColorCircularIndicatorPreview() {
    MainAppTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp)
        ) {
            // 双半环版本预览
            DualColorCircularIndicator(
                leftScore = 2,
                rightScore = 2, // 相等分数，测试双半环效果
                modifier = Modifier.size(120.dp)
            ) { scoreInfo ->
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "${scoreInfo.leftScore}:${scoreInfo.rightScore}",
                        style = MaterialTheme.typography.headlineMedium
                    )
                    // The label is fixed text; it does not come from the scores.
                    Text(
                        text = "平分",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }
            
            // 双半环版本 - 不同分数
            DualColorCircularIndicator(
                leftScore = 5,
                rightScore = 3,
                modifier = Modifier.size(140.dp),
                leftColor = Color(0xFF4CAF50),
                rightColor = Color(0xFF9C27B0)
            ) { scoreInfo ->
                Text(
                    text = "${scoreInfo.leftPercentage}%",
                    style = MaterialTheme.typography.titleLarge,
                    color = Color(0xFF4CAF50)
                )
            }
        }
    }
}

/**
 * 双半环自定义内容预览
 */
@Preview(showBackground = true)
@Composable
fun DualColorCircularIndicatorCustomContentPreview() {
    MainAppTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp)
        ) {
            // With gap 6 and a 4:4 tie, each arc sweeps (360 − 12) / 2 = 174°. The 20dp stroke on
            // a 180dp box leaves a 160dp diameter.
            DualColorCircularIndicator(
                leftScore = 4,
                rightScore = 4,
                modifier = Modifier.size(180.dp),
                strokeWidth = 20.dp,
                gap = 6f,
                leftColor = Color(0xFFFF5722),
                rightColor = Color(0xFF607D8B)
            ) { scoreInfo ->
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    Text(
                        text = "⚽",
                        style = MaterialTheme.typography.headlineLarge
                    )
                    Text(
                        text = "${scoreInfo.leftScore}-${scoreInfo.rightScore}",
                        style = MaterialTheme.typography.displaySmall,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                    // Clipping comes before background, so the fill takes the rounded corners. The
                    // padding applied after it sits inside the filled area.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(12.dp))
                            .background(MaterialTheme.colorScheme.primaryContainer)
                            .padding(horizontal = 8.dp, vertical = 4.dp)
                    ) {
                        Text(
                            text = "双半环",
                            style = MaterialTheme.typography.labelSmall,
                            color = MaterialTheme.colorScheme.onPrimaryContainer
                        )
                    }
                }
            }
        }
    }
}
