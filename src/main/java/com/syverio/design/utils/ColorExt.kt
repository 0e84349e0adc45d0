package com.syverio.design.utils

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceIn

/**
 * Color转换扩展函数
 */

/**
 * 解析十六进制颜色字符串为Compose Color对象
 * @receiver 十六进制颜色字符串，支持格式：#RRGGBB，不足6位时以F补齐
 * @return Color 解析后的颜色对象，如果解析失败则返回null
 */
fun String.parseColorOrNull(): Color? {
    return try {
        // 确保十六进制字符串格式正确
        val colorStr = this.removePrefix("#").padEnd(6, 'F')
        // Short input is padded, not expanded: "#ABC" parses as "#ABCFFF". Eight digits keep their
        // alpha. Any parse error returns null.
        Color(android.graphics.Color.parseColor("#$colorStr"))
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * 将十六进制颜色字符串转换为更暗的颜色
 * @receiver 十六进制颜色字符串
 * @param factor 降低亮度的因子 (0.0-1.0)，值越小颜色越暗
 *        - 1.0: 原始颜色
 *        - 0.7: 默认，转换为更深的颜色
 *        - 0.3: 更暗的颜色
 * @return Color 处理后的颜色对象，如果输入无效则返回null
 */
fun String.darker(factor: Float = 0.7f): Color? {
    return parseColorOrNull()?.darker(factor)
}

/**
 * 将十六进制颜色字符串转换为更亮的颜色
 * @receiver 十六进制颜色字符串
 * @param factor 增加亮度的因子 (0.0-1.0)，值越大颜色越亮
 *        - 0.3: 稍浅的颜色
 *        - 0.7: 默认，更亮的颜色
 *        - 1.0: 最亮的颜色
 * @return Color 处理后的颜色对象，如果输入无效则返回null
 */
fun String.lighter(factor: Float = 0.7f): Color? {
    return parseColorOrNull()?.lighter(factor)
}

/**
 * 将颜色处理为更暗的版本
 * @receiver Compose Color对象
 * @param factor 降低亮度的因子 (0.0-1.0)
 * @return Color 更暗的版本
 */
fun Color.darker(factor: Float = 0.7f): Color {
    // Factor 0 gives black and 1 leaves the color unchanged. Hue and saturation are kept.
    val factorClamped = factor.coerceIn(0f, 1f)
    val hsbOut = FloatArray(3)
    
    // 转换为HSV (Hue, Saturation, Brightness)
    android.graphics.Color.colorToHSV(this.toArgb(), hsbOut)
    // 降低亮度 (V)
    hsbOut[2] *= factorClamped
    
    // colorToHSV discards alpha, so it is passed back here, truncated: alpha 0.5 gives 127.
    return Color(android.graphics.Color.HSVToColor((this.alpha * 255).toInt(), hsbOut))
}

/**
 * 将颜色处理为更亮的版本
 * @receiver Compose Color对象
 * @param factor 增加亮度的因子 (0.0-1.0)
 * @return Color 更亮的版本
 */
fun Color.lighter(factor: Float = 0.3f): Color {
    // V moves toward 1 by the factor of the remaining gap: V 0.4 with factor 0.5 gives 0.7.
    val factorClamped = factor.coerceIn(0f, 1f)
    val hsbOut = FloatArray(3)
    
    // 转换为HSV (Hue, Saturation, Brightness)
    android.graphics.Color.colorToHSV(this.toArgb(), hsbOut)
    // 增加亮度 (V)
    hsbOut[2] = (hsbOut[2] + (1 - hsbOut[2]) * factorClamped).coerceAtMost(1f)
    
    return Color(android.graphics.Color.HSVToColor((this.alpha * 255).toInt(), hsbOut))
}

/**
 * 调整颜色亮度
 * @receiver Compose Color对象
 * @param factor 亮度调整因子 (-1.0到1.0)
 *        - 负值：变暗 (-1.0: 完全变黑, 0.0: 原色)
 *        - 正值：变亮 (1.0: 完全变白, 0.0: 原色)
 * @return Color 调整亮度后的颜色
 */
fun Color.adjustBrightness(factor: Float): Color {
    val clampedFactor = factor.coerceIn(-1f, 1f)
    val hsbOut = FloatArray(3)
    
    android.graphics.Color.colorToHSV(this.toArgb(), hsbOut)
    
    // On V 0.8, factor 0.5 gives 0.9 and factor -0.5 gives 0.4.
    if (clampedFactor >= 0) {
        // 变亮
        hsbOut[2] = (hsbOut[2] + (1 - hsbOut[2]) * clampedFactor).coerceAtMost(1f)
    } else {
        // 变暗
        hsbOut[2] = (hsbOut[2] * (1 + clampedFactor)).coerceAtLeast(0f)
    }
    
    return Color(android.graphics.Color.HSVToColor((this.alpha * 255).toInt(), hsbOut))
}

/**
 * 混合两种颜色
 * @receiver Compose Color对象
 * @param color 要混合的颜色
 * @param ratio 混合比例 (0.0-1.0)
 *        - 0.0: 完全使用第一个颜色
 *        - 1.0: 完全使用第二个颜色
 * @return Color 混合后的颜色
 */
fun Color.blend(color: Color, ratio: Float = 0.5f): Color {
    val r = ratio.coerceIn(0f, 1f)
    val inverseRatio = 1 - r
    
    // Alpha is mixed too. Ratio 0.25 keeps 75% of the receiver.
    return Color(
        red = red * inverseRatio + color.red * r,
        green = green * inverseRatio + color.green * r,
        blue = blue * inverseRatio + color.blue * r,
        alpha = alpha * inverseRatio + color.alpha * r
    )
}

/**
 * 获取颜色的补色
 * @receiver Compose Color对象
 * @return Color 补色
 */
fun Color.complementary(): Color {
    // Hue 300 becomes 120. Greys, black and white have zero saturation, so they come back
    // unchanged.
    val hsb = FloatArray(3)
    android.graphics.Color.colorToHSV(this.toArgb(), hsb)
    
    // 色相旋转180度获得补色
    hsb[0] = (hsb[0] + 180) % 360
    
    return Color(android.graphics.Color.HSVToColor((alpha * 255).toInt(), hsb))
}

/**
 * 增加颜色饱和度
 * @receiver Compose Color对象
 * @param amount 饱和度调整量 (-1.0到1.0)
 *        - 负值：降低饱和度 (-1.0: 完全无色)
 *        - 正值：增加饱和度 (1.0: 最大饱和度)
 * @return Color 调整饱和度后的颜色
 */
fun Color.saturate(amount: Float): Color {
    val clampedAmount = amount.coerceIn(-1f, 1f)
    val hsb = FloatArray(3)
    
    android.graphics.Color.colorToHSV(this.toArgb(), hsb)
    
    // On saturation 0.4, amount 0.5 gives 0.7 and amount -0.5 gives 0.2.
    if (clampedAmount >= 0) {
        // 增加饱和度
        hsb[1] = (hsb[1] + (1 - hsb[1]) * clampedAmount).coerceAtMost(1f)
    } else {
        // 降低饱和度
        hsb[1] = (hsb[1] * (1 + clampedAmount)).coerceAtLeast(0f)
    }
    
    return Color(android.graphics.Color.HSVToColor((alpha * 255).toInt(), hsb))
}

/**
 * Fraction is not clamped. 0 gives start and 1 gives stop.
 */
private fun lerp(start: Float, stop: Float, fraction: Float): Float {
    return start + fraction * (stop - start)
}

/**
 * 按指定策略增亮颜色
 */
fun Color.brighterDynamic(
    strategy: BrightenStrategy = BrightenStrategy.Medium
): Color {
    val r = ((this.toArgb() shr 16) and 0xFF) / 255f
    val g = ((this.toArgb() shr 8) and 0xFF) / 255f
    val b = (this.toArgb() and 0xFF) / 255f

    val hsv = FloatArray(3)
    android.graphics.Color.RGBToHSV((r * 255).toInt(), (g * 255).toInt(), (b * 255).toInt(), hsv)
    val originalValue = hsv[2] // 0~1

    val newValue = when (strategy) {
        BrightenStrategy.Light -> (originalValue + 0.08f).coerceAtMost(1f)
        BrightenStrategy.Medium -> (originalValue + 0.12f).coerceAtMost(1f)
        BrightenStrategy.Strong -> (originalValue + 0.18f).coerceAtMost(1f)

        // Multiplying can exceed 1, which is clamped below. Black stays black here, unlike with
        // the additive strategies.
        BrightenStrategy.Percent10 -> (originalValue * 1.10f)
        BrightenStrategy.Percent15 -> (originalValue * 1.15f)
        BrightenStrategy.Percent20 -> (originalValue * 1.20f)

        BrightenStrategy.LerpLight -> lerp(originalValue, 1f, 0.15f)
        BrightenStrategy.LerpMedium -> lerp(originalValue, 1f, 0.25f)
        BrightenStrategy.LerpStrong -> lerp(originalValue, 1f, 0.4f)

        // Darker colors get larger steps: V 0.3 becomes 0.55, and V 0.95 becomes 1.0.
        BrightenStrategy.Smart -> {
            val delta = when {
                originalValue < 0.4f -> 0.25f
                originalValue < 0.7f -> 0.18f
                originalValue < 0.9f -> 0.1f
                else -> 0.05f
            }
            (originalValue + delta).coerceAtMost(1f)
        }
    }

    hsv[2] = newValue.coerceIn(0f, 1f)

    // HSVToColor without an alpha argument returns an opaque color, so the original alpha is
    // copied back below.
    val brightenedColor = android.graphics.Color.HSVToColor(hsv)
    return Color(brightenedColor).copy(alpha = this.alpha)
}
