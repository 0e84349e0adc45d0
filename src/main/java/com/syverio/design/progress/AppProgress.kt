package com.syverio.design.progress

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.syverio.design.theme.AppThemeUtils
import com.syverio.design.theme.MainAppTheme
import com.syverio.designsys.text.AppText

/**
 * 진행률 표시기 구성 요소
 *
 * config.type 에 따라 선형, 원형, 결정형(라벨 포함), 불확정형 표시기를 그립니다.
 *
 * @param progress 진행률 (0.0-1.0)
 * @param modifier 구성 요소에 적용할 Modifier
 * @param config 진행률 형식과 색상, 두께 등의 구성
 */
@Composable
fun AppProgress(
    progress: Float,
    modifier: Modifier = Modifier,
    config: ProgressConfig = ProgressConfig()
) = when (config.type) {
    is ProgressType.Linear -> LinearProgressIndicator(
        progress = { progress },
        modifier = modifier
            .fillMaxWidth()
            .height(4.dp),
        color = config.color,
        trackColor = config.trackColor,
        strokeCap = config.strokeCap,
    )
    
    is ProgressType.Circular -> CircularProgressIndicator(
        progress = { progress },
        modifier = modifier.size(48.dp),
        color = config.color,
        strokeWidth = config.strokeWidth.dp,
        trackColor = config.trackColor,
        strokeCap = config.strokeCap,
    )
    
    is ProgressType.Determinate -> {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The indicator keeps a fixed 48.dp size. The caller's modifier goes to the
            // surrounding Column instead.
            CircularProgressIndicator(
                progress = { progress },
                modifier = Modifier.size(48.dp),
                color = config.color,
                strokeWidth = config.strokeWidth.dp,
                trackColor = config.trackColor,
                strokeCap = config.strokeCap,
            )
            // The Spacer is added only with the label, so a hidden label leaves no gap below the
            // circle.
            if (config.showLabel) {
                Spacer(modifier = Modifier.height(8.dp))
                // toInt truncates rather than rounds. For example, 0.999 shows 99% and 0.5 shows
                // 50%.
                AppText(
                    text = "${(progress * 100).toInt()}%",
                    color = AppThemeUtils.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
    
    is ProgressType.Indeterminate -> {
        // This branch never reads progress, trackColor or strokeCap.
        CircularProgressIndicator(
            modifier = modifier.size(48.dp),
            color = config.color,
            strokeWidth = config.strokeWidth.dp,
        )
    }
}

/**
 * 원형 진행률 표시기
 * 
 * @param progress 진행률 (0.0-1.0)
 * @param modifier 구성 요소에 적용할 Modifier
 * @param color 진행 부분의 색상
 * @param trackColor 트랙의 색상
 * @param strokeWidth 선 두께 (dp)
 * @param strokeCap 선 끝 모양
 */
@Composable
fun CircularProgress(
    progress: Float,
    modifier: Modifier = Modifier,
    color: Color = AppThemeUtils.colorScheme.primary,
    trackColor: Color = AppThemeUtils.colorScheme.surfaceVariant,
    strokeWidth: Float = 4f,
    strokeCap: StrokeCap = StrokeCap.Round,
) = AppProgress(
    progress = progress,
    modifier = modifier,
    config = ProgressConfig(
        type = ProgressType.Circular,
        color = color,
        trackColor = trackColor,
        strokeWidth = strokeWidth,
        strokeCap = strokeCap,
    )
)

/**
 * 애니메이션이 적용된 선형 진행률 표시기
 * 
 * @param progress 진행률 (0.0-1.0)
 * @param modifier 구성 요소에 적용할 Modifier
 * @param color 진행 부분의 색상
 * @param trackColor 트랙의 색상
 * @param strokeCap 선 끝 모양
 */
@Composable
fun LinearProgress(
    progress: Float,
    modifier: Modifier = Modifier,
    color: Color = AppThemeUtils.colorScheme.primary,
    trackColor: Color = AppThemeUtils.colorScheme.surfaceVariant,
    strokeCap: StrokeCap = StrokeCap.Round,
) {
    // Eases toward each new progress over 300 ms, so the Linear branch is drawn with intermediate
    // values instead of jumping.
    val animatedProgress by animateFloatAsState(
        targetValue = progress,
        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
        label = "Progress"
    )
    // Linear ignores strokeWidth. Its thickness comes from the fixed 4.dp height.
    AppProgress(
        progress = animatedProgress,
        modifier = modifier,
        config = ProgressConfig(
            type = ProgressType.Linear,
            color = color,
            trackColor = trackColor,
            strokeCap = strokeCap,
        )
    )
}

/**
 * 진행률 라벨을 표시할 수 있는 결정형 진행률 표시기
 * 
 * @param progress 진행률 (0.0-1.0)
 * @param modifier 구성 요소에 적용할 Modifier
 * @param color 진행 부분의 색상
 * @param trackColor 트랙의 색상
 * @param strokeWidth 선 두께 (dp)
 * @param strokeCap 선 끝 모양
 * @param showLabel 백분율 라벨 표시 여부
 */
@Composable
fun DeterminateProgress(
    progress: Float,
    modifier: Modifier = Modifier,
    color: Color = AppThemeUtils.colorScheme.primary,
    trackColor: Color = AppThemeUtils.colorScheme.surfaceVariant,
    strokeWidth: Float = 4f,
    strokeCap: StrokeCap = StrokeCap.Round,
    showLabel: Boolean = true,
) = AppProgress(
    progress = progress,
    modifier = modifier,
    config = ProgressConfig(
        type = ProgressType.Determinate,
        color = color,
        trackColor = trackColor,
        strokeWidth = strokeWidth,
        strokeCap = strokeCap,
        showLabel = showLabel,
    )
)

/**
 * 불확정형 진행률 표시기
 * 
 * @param modifier 구성 요소에 적용할 Modifier
 * @param color 표시기 색상
 * @param strokeWidth 선 두께 (dp)
 */
@Composable
fun IndeterminateProgress(
    modifier: Modifier = Modifier,
    color: Color = AppThemeUtils.colorScheme.primary,
    strokeWidth: Float = 4f,
) = AppProgress(
    progress = 0f,
    modifier = modifier,
    config = ProgressConfig(
        type = ProgressType.Indeterminate,
        color = color,
        strokeWidth = strokeWidth,
    )
)

/**
 * Canvas로 직접 그리는 원형 진행률 표시기
 *
 * 결정형이면 진행률만큼 호를 그리고, 그 외에는 회전하는 짧은 호를 그립니다.
 *
 * @param progress 진행률 (0.0-1.0)
 * @param modifier 구성 요소에 적용할 Modifier
 * @param type 진행률 형식
 * @param style 색상과 크기, 두께
 * @param showPercentage 결정형일 때 백분율 표시 여부
 */
@Composable
fun CircularProgress(
    progress: Float,
    modifier: Modifier = Modifier,
    type: ProgressType = ProgressType.Determinate,
    style: ProgressStyle = ProgressStyle(),
    showPercentage: Boolean = true,
) {
    val infiniteTransition = rememberInfiniteTransition(label = "")
    // Makes one full turn every 1500 ms. Restart jumps from 360 back to 0, which is the same
    // angle, so the spin shows no visible jump.
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1500, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = ""
    )
    // The arc and the percentage label both read this value, so the text counts up together with
    // the sweep.
    val animatedProgress by animateFloatAsState(
        targetValue = progress,
        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
        label = "Progress"
    )

    // style.size sets both the canvas and the area the label is centered in.
    Box(
        modifier = modifier.size(style.size),
        contentAlignment = Alignment.Center
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // 배경 원
            drawArc(
                color = style.backgroundColor,
                startAngle = 0f,
                sweepAngle = 360f,
                useCenter = false,
                style = Stroke(width = style.strokeWidth.toPx())
            )
            // Only Determinate draws real progress. Linear, Circular and Indeterminate all get the
            // rotating 60° arc.
            if (type == ProgressType.Determinate) {
                // Compose measures angles clockwise from 3 o'clock, so -90 starts the arc at 12
                // o'clock. For example, a progress of 0.25 sweeps 90° and ends at 3 o'clock.
                drawArc(
                    color = style.progressColor,
                    startAngle = -90f,
                    sweepAngle = animatedProgress * 360f,
                    useCenter = false,
                    style = Stroke(width = style.strokeWidth.toPx())
                )
            } else {
                // Rotates about the canvas center, so the fixed 60° arc appears to spin around the
                // ring.
                rotate(rotation) {
                    drawArc(
                        color = style.progressColor,
                        startAngle = -90f,
                        sweepAngle = 60f,
                        useCenter = false,
                        style = Stroke(width = style.strokeWidth.toPx())
                    )
                }
            }
        }
        // The percentage only appears for Determinate. It is centered over the canvas by the Box.
        if (showPercentage && type == ProgressType.Determinate) {
            AppText(
                text = "${(animatedProgress * 100).toInt()}%",
                color = style.textColor,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * 단계별 진행 표시기
 *
 * @param steps 단계 이름 목록
 * @param currentStep 현재 단계의 인덱스
 * @param modifier 구성 요소에 적용할 Modifier
 * @param style 색상과 두께
 */
@Composable
fun StepProgress(
    steps: List<String>,
    currentStep: Int,
    modifier: Modifier = Modifier,
    style: ProgressStyle = ProgressStyle(),
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Steps before currentStep count as completed. If currentStep equals steps.size, every
        // step is completed and none is current. A negative value marks none.
        steps.forEachIndexed { index, step ->
            Box(modifier = if (index < steps.size - 1) Modifier.weight(1f) else Modifier) {
                StepItem(
                    text = step,
                    isCompleted = index < currentStep,
                    isCurrent = index == currentStep,
                    showConnector = index < steps.size - 1,
                    style = style
                )
            }
        }
    }
}

/**
 * Items are laid out as circle, then connector, then label. The connector sits between a step's
 * circle and its own text.
 */
@Composable
private fun StepItem(
    text: String,
    isCompleted: Boolean,
    isCurrent: Boolean,
    showConnector: Boolean,
    style: ProgressStyle,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape)
                .background(
                    when {
                        // Completed is checked first. Given the index comparisons, completed and
                        // current never both hold for the same step.
                        isCompleted -> style.progressColor
                        // The current step uses the progress color at half alpha, to set it apart
                        // from completed steps.
                        isCurrent -> style.progressColor.copy(alpha = 0.5f)
                        else -> style.backgroundColor
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            // Only completed steps show a check mark. The current step shows an empty tinted
            // circle.
            if (isCompleted) {
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = Color.White
                )
            }
        }
        // 다음 단계와 잇는 연결선
        if (showConnector) {
            // The connector takes its color from this step's completion, so the line toward the
            // next step fills once this step is done.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(style.strokeWidth)
                    .background(if (isCompleted) style.progressColor else style.backgroundColor)
            )
        }
        // Completed and current labels share the progress color. Later steps use the plain text
        // color.
        AppText(
            text = text,
            modifier = Modifier.padding(horizontal = 8.dp),
            color = if (isCompleted || isCurrent) style.progressColor else style.textColor,
            style = AppThemeUtils.typography.bodySmall
        )
    }
}

/**
 * 투명도가 반복해서 변하는 로딩 스켈레톤
 *
 * @param modifier 구성 요소에 적용할 Modifier
 * @param shape 스켈레톤 모양
 * @param style 배경 색상
 */
@Composable
fun LoadingSkeleton(
    modifier: Modifier = Modifier,
    shape: Shape = MaterialTheme.shapes.small,
    style: ProgressStyle = ProgressStyle(),
) {
    val infiniteTransition = rememberInfiniteTransition(label = "")
    // Alpha goes 0.3 to 0.7 in 1000 ms and then back again, so a full pulse takes 2000 ms. Reverse
    // keeps the change smooth at both ends.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0.3f,
        targetValue = 0.7f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )
    // clip comes before background so the fill takes the given shape.
    Box(
        modifier = modifier
            .clip(shape)
            .background(style.backgroundColor.copy(alpha = alpha))
    )
}

@Preview
@Composable
private fun ProgressPreview() = MainAppTheme {
}
