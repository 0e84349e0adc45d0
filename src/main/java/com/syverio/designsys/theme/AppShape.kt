/*
 * Holds shared shapes: rounded rectangles with 0, 4 and 8 dp corners, and a circle.
 */
package com.syverio.designsys.theme

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * 统一形状规范。RC：圆角矩形，vN 为 N dp 圆角，cycle 为正圆。
 */
object AppShape {
    object RC {
        /**
         * A 0 dp radius gives square corners while keeping the same shape type.
         */
        val v0 = RoundedCornerShape(0.dp)
        val v4 = RoundedCornerShape(4.dp)
        val v8 = RoundedCornerShape(8.dp)
        val cycle = CircleShape
    }
}
