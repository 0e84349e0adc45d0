/*
 * Applies a SystemBarsConfig to the host Activity's window and restores the earlier state when the
 * composable leaves. ConfigureSystemBars first reads the window's current bar visibility, icon
 * appearance, decor-fit flag and bar colors into a snapshot config, then applies the requested
 * one. Because the DisposableEffect is keyed on config, a new config disposes the old effect
 * first, which reapplies its snapshot, before a fresh snapshot is taken and the new config
 * applied. configureSystemBars pushes a config through the insets controller, the window colors
 * and the cutout mode. It then calls handleCustomROM, which sets vendor dark-icon flags by
 * reflection.
 */
@file:JvmName("SystemBarsConfigKt")

package com.syverio.common.util

import android.os.Build
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/**
 * 应用系统栏配置
 * 在Compose中使用的声明式系统栏配置
 * 页面销毁时自动恢复之前的状态
 *
 * @param config 系统栏配置
 */
@Composable
fun ConfigureSystemBars(config: SystemBarsConfig) {
    val view = LocalView.current
    val context = view.context
    
    // Only a context that is itself an Activity is handled; any other context leaves the bars
    // untouched.
    val activity = context as? android.app.Activity ?: return
    
    DisposableEffect(config) {
        val window = activity.window
        val insetsController = WindowCompat.getInsetsController(window, view)
        // Root insets can be null, for example before the view is attached; the snapshot then
        // counts both bars as visible.
        val rootInsets = ViewCompat.getRootWindowInsets(view)
        
        // 保存当前状态，用于页面销毁时恢复
        val activityConfig = SystemBarsConfig(
            isStatusBarVisible = rootInsets?.isVisible(WindowInsetsCompat.Type.statusBars()) ?: true,
            isNavigationBarVisible = rootInsets?.isVisible(WindowInsetsCompat.Type.navigationBars()) ?: true,
            isDarkIcons = insetsController.isAppearanceLightStatusBars,
            // isFullscreen is applied as "decor does not fit system windows". Below API 35,
            // WindowCompat.setDecorFitsSystemWindows(window, false) sets LAYOUT_STABLE on the decor
            // view, so an edge-to-edge activity is restored as such; from API 35 the app's target
            // keeps every window edge-to-edge.
            isFullscreen = window.decorView.systemUiVisibility and android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE != 0,
            statusBarColor = window.statusBarColor,
            navigationBarColor = window.navigationBarColor
        )
        
        // 配置系统栏
        configureSystemBars(activity, config)
        
        // Reapplies the snapshot taken before this effect ran, so nested or successive calls
        // unwind in reverse order.
        onDispose {
            // 页面销毁时恢复之前的配置
            configureSystemBars(activity, activityConfig)
        }
    }
}

/**
 * 配置系统栏
 * 支持小米、魅族等国产ROM和官方原生Android
 */
private fun configureSystemBars(
    activity: android.app.Activity,
    config: SystemBarsConfig
) {
    val window = activity.window
    val decorView = window.decorView
    // The controller is built on the decor view here, while the snapshot code uses the
    // composition's view.
    val insetsController = WindowCompat.getInsetsController(window, decorView)
    
    // 1. 设置全屏模式
    WindowCompat.setDecorFitsSystemWindows(window, !config.isFullscreen)
    
    // 2. 设置深色/浅色图标
    // 对于不支持原生API的ROM，通过代码兼容处理
    insetsController.isAppearanceLightStatusBars = config.isDarkIcons
    
    // 3. 控制状态栏可见性
    if (config.isStatusBarVisible) {
        insetsController.show(WindowInsetsCompat.Type.statusBars())
    } else {
        insetsController.hide(WindowInsetsCompat.Type.statusBars())
    }
    
    // 4. 控制导航栏可见性
    insetsController.isAppearanceLightNavigationBars = config.isDarkIcons
    // Navigation bar icons follow the same isDarkIcons flag as the status bar icons, so the two
    // cannot differ.
    if (config.isNavigationBarVisible) {
        insetsController.show(WindowInsetsCompat.Type.navigationBars())
    } else {
        insetsController.hide(WindowInsetsCompat.Type.navigationBars())
    }
    
    // 5. 设置状态栏和导航栏颜色
    window.statusBarColor = config.statusBarColor
    window.navigationBarColor = config.navigationBarColor
    
    // 6. 处理 CutOut 区域（刘海屏适配）
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val attributes = window.attributes
        // Short-edges cutout mode is not part of the snapshot, so restoring a snapshot sets it
        // again rather than undoing it.
        attributes.layoutInDisplayCutoutMode = 
            android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        window.attributes = attributes
    }

    // 7. 处理国产手机等系统
    handleCustomROM(window, config)
}

/**
     * 处理国产ROM的系统栏配置
     * 通过反射对小米MIUI和魅族Flyme设置状态栏图标颜色
     */
    private fun handleCustomROM(window: Window, config: SystemBarsConfig) {
        // 小米MIUI特殊处理
        try {
            // Any failure in this block, such as the class or field being absent, is caught and
            // ignored.
            val layoutParams =
                Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val extraFlags =
                layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null)
            val methodSet = window.javaClass.getMethod(
                "setExtraFlags",
                Int::class.java,
                Int::class.java
            )
            // The flag is passed as both value and mask, so only that bit changes: it is set when
            // isDarkIcons is true and cleared when it is false.
            methodSet.invoke(window, if (config.isDarkIcons) extraFlags else 0, extraFlags)
        } catch (e: Exception) {
            // 非MIUI系统或调用失败，使用标准实现
        }

        // 魅族Flyme特殊处理
        try {
            val attrs = window.attributes
            val field = attrs.javaClass
                .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
            field.isAccessible = true
            val darkFlag: Int = field.getInt(null)
            val oldFlags = attrs.javaClass.getDeclaredField("meizuFlags")
            oldFlags.isAccessible = true
            var flags: Int = oldFlags.getInt(attrs)
            flags = if (config.isDarkIcons) {
                flags or darkFlag
            } else {
                // Masking with the inverted flag clears only the dark-icon bit and keeps every
                // other bit in meizuFlags.
                flags and darkFlag.inv()
            }
            oldFlags.setInt(attrs, flags)
        } catch (e: Exception) {
            // 非Flyme系统或调用失败，使用标准实现
        }
    }
