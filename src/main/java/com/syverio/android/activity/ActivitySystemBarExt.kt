/*
 * Provides extension functions on Activity that set system bar colour, icon tone and visibility
 * through a WindowInsetsControllerCompat. The controller is fetched from the window again on each
 * use. configStatusBar lets content draw under a transparent status bar. The two toggle functions
 * share one private helper that shows or hides a given set of bar types.
 */
package com.syverio.android.activity

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Activity 状态栏 / 导航栏工具（基于 WindowInsetsControllerCompat）
 */

private val Activity.insetsController: WindowInsetsControllerCompat
    get() = WindowCompat.getInsetsController(window, window.decorView)

/**
 * 状态栏透明、内容延伸到状态栏下方，深色图标
 */
fun Activity.configStatusBar(darkIcons: Boolean = true) {
    // Turning off decor fitting lets content extend under the system bars, so layouts have to
    // handle insets themselves.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    @Suppress("DEPRECATION")
    window.statusBarColor = Color.TRANSPARENT
    setStatusBarDarkIcons(darkIcons)
}

/**
 * 导航栏透明，深色图标
 */
fun Activity.configNavigationBar(darkIcons: Boolean = true) {
    makeNavigationBarTransparent()
    insetsController.isAppearanceLightNavigationBars = darkIcons
}

fun Activity.makeNavigationBarTransparent() {
    @Suppress("DEPRECATION")
    window.navigationBarColor = Color.TRANSPARENT
}

/**
 * @param dark true 为深色图标（浅色背景），false 为浅色图标（深色背景）
 */
fun Activity.setStatusBarDarkIcons(dark: Boolean) {
    insetsController.isAppearanceLightStatusBars = dark
}

/**
 * 显示或隐藏状态栏；隐藏时可由滑动临时唤出
 */
fun Activity.toggleStatusBar(show: Boolean) = toggleBars(WindowInsetsCompat.Type.statusBars(), show)

/**
 * 显示或隐藏状态栏与导航栏（全屏播放时隐藏）
 */
fun Activity.toggleSystemBar(show: Boolean) = toggleBars(WindowInsetsCompat.Type.systemBars(), show)

private fun Activity.toggleBars(types: Int, show: Boolean) {
    val controller = insetsController
    if (show) {
        controller.show(types)
    } else {
        // The behavior is set before hiding, so bars hidden here can be swiped back into view for
        // a while and then hide again.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(types)
    }
}
