/*
 * These are unit conversions and screen checks. The @Composable variants use LocalDensity, so they
 * follow the composition's density. The property variants and both screen checks read
 * Resources.getSystem() metrics, directly or through ScreenExt, instead of any activity's
 * configuration.
 */
package com.syverio.common.ext

import android.content.res.Resources
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import kotlin.math.roundToInt

@Composable
fun Dp.toPx(): Float = with(LocalDensity.current) { this@toPx.toPx() }

@Composable
fun Float.toDp(): Dp = with(LocalDensity.current) { this@toDp.toDp() }

@Composable
fun Int.toDp(): Dp = this.toFloat().toDp()

@Composable
fun Float.toSp(): TextUnit = with(LocalDensity.current) { this@toSp.toSp() }

@Composable
fun Int.toSp(): TextUnit = this.toFloat().toSp()

/**
 * dp和px的转换
 */

val Int.dpToPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).roundToInt()

/**
 * float版本转换
 */
val Float.dpToPx: Float
    get() = this * Resources.getSystem().displayMetrics.density
/**
 * This rounds to the nearest int, with ties going up. For example, 3 px at density 2.0 is 1.5,
 * which becomes 2.
 */
val Int.pxToDp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).roundToInt()
val Float.pxToDp: Float
    get() = this / Resources.getSystem().displayMetrics.density
/**
 * scaledDensity includes the user's font scale, so sp results can differ from dp at the same
 * density.
 */
val Int.spToPx: Int
    get() = (this * Resources.getSystem().displayMetrics.scaledDensity).roundToInt()
val Float.spToPx: Float
    get() = this * Resources.getSystem().displayMetrics.scaledDensity
@Composable
fun isLandscape(): Boolean {
    //获取屏幕宽高
    val screenWidth = ScreenExt.screenWidth
    val screenHeight = ScreenExt.screenHeight
    // This compares raw pixel sizes, so a square display reports false.
    return screenWidth > screenHeight
}

/**
 * 判断是否为平板
 */
@Composable
fun isTablet(): Boolean {
    //获取屏幕尺寸
    val screenWidth = ScreenExt.screenWidth
    val screenHeight = ScreenExt.screenHeight
    // The shorter side is used so the answer does not change with rotation.
    val smallestScreenWidth = minOf(screenWidth, screenHeight)
    //获取屏幕密度
    val screenDensity = ScreenExt.screenDensity
    //密度dp
    val screenWidthDp = smallestScreenWidth / screenDensity
    // For example, a 1200 px shorter side at density 2.0 is 600 dp, which counts as a tablet.
    return screenWidthDp >= 600f
}
