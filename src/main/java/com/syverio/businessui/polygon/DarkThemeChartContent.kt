/*
 * Renders a dark demo card with a white title above a square PolygonStrengthChart built from the
 * given attributes. Before drawing, every attribute is recolored light gray. The chart gets a
 * blue-gray background, a translucent cyan polygon, a circular web with four even steps, and the
 * caller's label style with its text colors swapped for white and light gray. Content is an
 * extension on ColumnScope, so it can only be called from inside a Column's content.
 */
package com.syverio.businessui.polygon

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Both fields are read-only, and skillAttributes is never changed. The recolored list is built
 * anew by map on each composition.
 */
private class DarkThemeChartContent(
    private val skillAttributes: List<StrengthAttribute>,
    private val circleLabels: PolygonLabelStyle
) {
    @Composable
    fun ColumnScope.Content() {
        // This inner Column adds its own 16dp padding and centers its children horizontally inside
        // the receiver's column.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "暗色主题",
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(bottom = 16.dp),
                color = Color.White
            )

            // aspectRatio(1f) after fillMaxWidth makes the chart square, with a height equal to
            // the full available width. axisStyle is given positionally, so its values depend on
            // the order of PolygonAxisStyle's constructor parameters.
            PolygonStrengthChart(
                strengthValues = skillAttributes.map {
                    // copy replaces only color, so any per-attribute color from the caller is
                    // overridden here.
                    it.copy(color = Color.LightGray)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f),
                backgroundColor = Color(0xFF263238),
                polygonStyle = PolygonStyle(
                    fillColor = Color(0xFF00BCD4).copy(alpha = 0.4f),
                    borderColor = Color(0xFF00BCD4)
                ),
                webStyle = PolygonWebStyle(
                    color = Color.White.copy(alpha = 0.2f),
                    connectionStyle = WebConnectionStyle.CIRCULAR,
                    spacingPattern = WebSpacing.Even(4)
                ),

                axisStyle = PolygonAxisStyle(
                    Color.White.copy(alpha = 0.3f),
                    1.5.dp,
                    true,
                    10f,  // 使用更小的影响力值
                    8f
                ),
                labelStyle = circleLabels.copy(
                    labelTextColor = Color.White,
                    labelTextColorNear = Color.LightGray
                )
            )
        }
    }
}
