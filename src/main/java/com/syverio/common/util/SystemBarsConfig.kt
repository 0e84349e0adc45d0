package com.syverio.common.util

import android.graphics.Color

/**
 * 系统栏配置
 */
data class SystemBarsConfig(
    val isStatusBarVisible: Boolean = true,
    val isNavigationBarVisible: Boolean = true,
    val isDarkIcons: Boolean = true, // 深色图标
    val isFullscreen: Boolean = false, // 全屏模式
    val statusBarColor: Int = Color.TRANSPARENT,
    val navigationBarColor: Int = Color.TRANSPARENT
)
