/*
 * Renders a gradient demo card with a white title, then a square, rounded box painted with a
 * radial indigo gradient. A PolygonStrengthChart is drawn inside that box with a transparent
 * background, so the gradient shows through behind it. All attributes are recolored to white at
 * 0.9 alpha. The web uses two custom spacing values with 2dp lines, the axis is solid with a 15dp
 * hollow radius, and labels start from the caller's style with five size values overridden.
 * Content must be called inside a ColumnScope.
 */
package com.syverio.businessui.polygon

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Both fields are read-only. gameAttributes is mapped to a new recolored list on each composition
 * rather than being modified.
 */
private class GradientChartContent(
    private val gameAttributes: List<StrengthAttribute>,
    private val largeLabels: PolygonLabelStyle
) {
    @Composable
    fun ColumnScope.Content() {
        // This inner Column adds 16dp padding and centers the title and the gradient box
        // horizontally.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "高级渐变填充样式",
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(bottom = 16.dp),
                color = Color.White
            )

            // 彩色背景渐变
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        brush = Brush.radialGradient(
                            colors = listOf(
                                Color(0xFF303F9F),
                                Color(0xFF1A237E)
                            )
                        )
                    )
            ) {
                // backgroundColor must stay Transparent, or the chart would hide the Box's radial
                // gradient. No modifier is passed, so the chart's size comes from
                // PolygonStrengthChart's own default inside the square box. In labelStyle, the
                // values 22f, 16f, 48.dp, 48.dp and 24.dp bind by position to the first five
                // parameters of PolygonLabelStyle's copy. Reordering those properties would
                // silently change which settings these values replace, while the two named colors
                // stay bound by name.
                PolygonStrengthChart(
                    strengthValues = gameAttributes.map {
                        // The 0.9 alpha matches labelTextColorNear set below, so attribute color
                        // and near-label text use the same shade.
                        it.copy(color = Color.White.copy(alpha = 0.9f))  // 统一所有标签的颜色
                    },
                    backgroundColor = Color.Transparent,
                    polygonStyle = PolygonStyle(
                        fillColor = Color(0xFF64B5F6).copy(alpha = 0.6f),
                        borderColor = Color(0xFF90CAF9)
                    ),
                    webStyle = PolygonWebStyle(
                        color = Color.White.copy(alpha = 0.2f),
                        connectionStyle = WebConnectionStyle.CIRCULAR,
                        spacingPattern = WebSpacing.Custom(listOf(0.7f, 0.9f)),
                        width = 2.dp
                    ),
                    axisStyle = PolygonAxisStyle(
                        color = Color.White.copy(alpha = 0.3f),
                        showAxis = true,
                        hollowRadius = 15.dp,
                        dashed = false
                        ),
                    labelStyle = largeLabels.copy(
                        22f,
                        16f,
                        48.dp,
                        48.dp,
                        24.dp,
                        labelTextColor = Color.White,
                        labelTextColorNear = Color.White.copy(alpha = 0.9f),
                    )
                )
            }
        }
    }
}
