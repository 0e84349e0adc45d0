/*
 * Describes how a connecting line is drawn: color, width, shape type, optional dash pattern, cap
 * and corner radius. Defaults are gray, 2dp, zigzag, round cap and no rounding. equals and
 * hashCode are written by hand so that two dash arrays with the same contents count as equal.
 */
package com.example.treeview

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class LineStyle(
    val color: Color = Color.Gray,
    val width: Dp = 2.dp,
    val type: LineType = LineType.ZIGZAG,
    val dashPattern: FloatArray? = null,
    val strokeCap: StrokeCap = StrokeCap.Round,
    val cornerRadius: Dp = 0.dp  // 角度圆弧参数
) {
    // 按内容比较 dashPattern 数组
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LineStyle) return false

        if (color != other.color) return false
        if (width != other.width) return false
        if (type != other.type) return false
        // Two null patterns match. A null pattern never matches a non-null one, even an empty
        // array.
        if (dashPattern != null) {
            if (other.dashPattern == null) return false
            if (!dashPattern.contentEquals(other.dashPattern)) return false
        } else if (other.dashPattern != null) return false
        if (strokeCap != other.strokeCap) return false
        if (cornerRadius != other.cornerRadius) return false

        return true
    }

    override fun hashCode(): Int {
        var result = color.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + type.hashCode()
        // Uses the content hash so that equal arrays hash alike, as equals needs. A null pattern
        // adds 0.
        result = 31 * result + (dashPattern?.contentHashCode() ?: 0)
        result = 31 * result + strokeCap.hashCode()
        result = 31 * result + cornerRadius.hashCode()
        return result
    }
}
