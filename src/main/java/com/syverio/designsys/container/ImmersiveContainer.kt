/*
 * Draws a full-screen Compose Box whose window is switched to edge-to-edge, and which pads its
 * content away from the system bar, cutout or keyboard areas chosen by PaddingType. When the
 * composition's context is an Activity, a SideEffect reapplies bar colors, icon appearance, bar
 * visibility and cutout mode after each recomposition. A DisposableEffect puts the bars back and
 * restores decor fitting when the container leaves composition. Below Android P, cutout handling
 * goes through reflection on vendor classes, and any failure there is ignored.
 */
package com.syverio.designsys.container

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.Window
import android.view.WindowManager
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * 沉浸式容器组件
 *
 * 结合 Edge-to-Edge 配置与 Padding 自动处理的一站式解决方案。
 * 它通过 Modifier 扩展内容至全屏，并提供灵活的容错区配置，避免 UI 元素被遮挡。
 * 支持对普通设备、带刘海/挖孔屏设备以及小米、华为等厂商的特殊适配。
 *
 * @param modifier Modifier 修饰符
 * @param statusBarColor 状态栏颜色，默认透明
 * @param navigationBarColor 导航栏颜色，默认透明
 * @param lightStatusBars 状态栏图标颜色是否为浅色（深色图标），默认在明亮模式下为 true
 * @param lightNavigationBars 导航栏图标颜色是否为浅色（深色图标），默认在明亮模式下为 true
 * @param showStatusBars 是否显示状态栏，默认 true
 * @param showNavigationBars 是否显示导航栏，默认 true
 * @param paddingType 内边距应用策略，默认 [PaddingType.SAFE_CONTENT]（自动避开状态栏和导航栏）
 * @param content 内容区域插槽
 */
@Composable
fun ImmersiveContainer(
    modifier: Modifier = Modifier,
    statusBarColor: Color = Color.Transparent,
    navigationBarColor: Color = Color.Transparent,
    lightStatusBars: Boolean = !isSystemInDarkTheme(),
    lightNavigationBars: Boolean = !isSystemInDarkTheme(),
    showStatusBars: Boolean = true,
    showNavigationBars: Boolean = true,
    paddingType: PaddingType = PaddingType.SAFE_CONTENT,
    content: @Composable BoxScope.() -> Unit,
) {
    val view = LocalView.current
    val context = LocalContext.current
    // A context that is not itself an Activity gives null here; then no window setup runs and only
    // the padding below is applied.
    val window = (context as? Activity)?.window

    if (window != null) {
        // Runs after every successful recomposition, so changed parameters such as showStatusBars
        // reach the window on the next frame.
        SideEffect {
            WindowCompat.setDecorFitsSystemWindows(window, false) // 启用 Edge-to-Edge 全屏布局

            @Suppress("DEPRECATION")
            window.statusBarColor = statusBarColor.toArgb()
            @Suppress("DEPRECATION")
            window.navigationBarColor = navigationBarColor.toArgb()

            // The controller is looked up each time instead of cached, so it always belongs to the
            // current window and view.
            val insetsController = WindowCompat.getInsetsController(window, view)
            insetsController.isAppearanceLightStatusBars = lightStatusBars // 设置状态栏图标明暗
            insetsController.isAppearanceLightNavigationBars = lightNavigationBars // 设置导航栏图标明暗

            // Both bar types get an explicit show or hide call on every pass, so flipping a flag
            // back to true brings the bar back.
            if (showStatusBars) insetsController.show(WindowInsetsCompat.Type.statusBars()) // 是否显示状态栏
            else insetsController.hide(WindowInsetsCompat.Type.statusBars())
            if (showNavigationBars) insetsController.show(WindowInsetsCompat.Type.navigationBars()) // 是否显示导航栏
            else insetsController.hide(WindowInsetsCompat.Type.navigationBars())

            // Bars hidden above can still be revealed for a moment with a swipe, and they hide
            // again afterwards.
            insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE // 滑动临时显示系统栏

            // 针对刘海屏（Android 9.0 Pie / API 28+）原生适配
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // 适配部分国产硬件厂商的自定义 API
                applyLegacyNotchSupport(window, context)
            } else {
                // Android 9.0+ 全面屏设备
                window.attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES // 允许内容延伸至刘海区
                // Assigning the attributes object back to the window is what makes the window
                // apply the cutout mode changed on the line above.
                window.attributes = window.attributes
            }
        }

        // Keyed on Unit, so it is set up once; the dispose block runs only when the container
        // leaves composition, not on recomposition.
        DisposableEffect(Unit) {
            onDispose {
                // 恢复系统栏显示
                WindowCompat.getInsetsController(window, view).show(WindowInsetsCompat.Type.systemBars())
                // 取消 Edge-to-Edge
                WindowCompat.setDecorFitsSystemWindows(window, true)
            }
        }
    }

    // Because decor fitting is turned off above, this padding is the only thing keeping content
    // out of the bar areas. NONE leaves the chain unchanged.
    val paddingModifier = when (paddingType) {
        PaddingType.NONE -> Modifier
        PaddingType.STATUS_BAR -> Modifier.statusBarsPadding()
        PaddingType.NAVIGATION_BAR -> Modifier.navigationBarsPadding()
        PaddingType.SYSTEM_BARS -> Modifier.systemBarsPadding()
        PaddingType.SAFE_CONTENT -> Modifier.safeContentPadding()
        PaddingType.IME -> Modifier.imePadding()
    }

    // fillMaxSize comes before the padding, so the Box covers the whole screen and only its
    // content is inset.
    Box(
        modifier = modifier
            .fillMaxSize()
            .then(paddingModifier),
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}

/**
 * 适配各类国产手机及老版本 Android（刘海屏）的反射逻辑
 */
private fun applyLegacyNotchSupport(window: Window, context: Context) {
    // Any reflection error, such as a class or field that is missing on a device, ends up in the
    // outer catch, so the container still renders.
    try {
        val manufacturer = Build.MANUFACTURER
        // The comparison ignores case, so "Xiaomi" and "XIAOMI" both match.
        if (manufacturer.equals("xiaomi", ignoreCase = true)) {
            val layoutParamsClazz = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            // getInt(null) reads a static field, so no instance is needed.
            val extra_flag_support_notch = layoutParamsClazz.getField("EXTRA_FLAG_SUPPORT_NOTCH").getInt(null)
            val extraFlags = window.attributes.javaClass.getField("extraFlags")
            // The bitwise OR keeps the existing flags, so with extraFlags 0b0100 and a flag of
            // 0b0001 the result is 0b0101.
            extraFlags.setInt(window.attributes, extraFlags.getInt(window.attributes) or extra_flag_support_notch)
        } else if (manufacturer.equals("huawei", ignoreCase = true)) {
            try {
                val hwNotchSizeUtil = context.classLoader.loadClass("com.huawei.android.view.LayoutParamsEx")
                val addHwFlags = hwNotchSizeUtil.getMethod("addHwFlags", Int::class.javaPrimitiveType)
                // Calls addHwFlags with window.attributes as the receiver; if that throws, the
                // catch below retries through a wrapper object.
                addHwFlags.invoke(window.attributes, 0x00010000)
            } catch (e: Exception) {
                // The fallback wraps the current attributes in a LayoutParamsEx built from them
                // and calls addHwFlags on that wrapper. An exception thrown here goes to the outer
                // catch.
                val params = arrayOf<Any>(window.attributes)
                val layoutParamsEx = Class.forName("com.huawei.android.view.LayoutParamsEx")
                val constructor = layoutParamsEx.getConstructor(WindowManager.LayoutParams::class.java)
                val instance = constructor.newInstance(*params)
                val addHwFlags = layoutParamsEx.getMethod("addHwFlags", Int::class.javaPrimitiveType)
                addHwFlags.invoke(instance, 0x00010000)
            }
        } else if (manufacturer.equals("oppo", ignoreCase = true)) {
        } else if (manufacturer.equals("vivo", ignoreCase = true)) {
        }
    } catch (e: Exception) {
        // 反射失败时静默忽略
    }
}
