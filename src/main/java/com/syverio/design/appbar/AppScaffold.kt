/*
 * Wraps the Material3 Scaffold so each screen also sets system bar colors and icon contrast from
 * an AppBarConfig. The bar colors are resolved from the immersive and transparent flags, pushed to
 * the system UI controller inside an effect, and then the Scaffold is drawn with insets that
 * depend on immersive mode.
 */
package com.syverio.design.appbar

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController

@Composable
fun AppScaffold(
    modifier: Modifier = Modifier,
    config: AppBarConfig = AppBarConfig(),
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    snackbarHost: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit
) {
    val systemUiController = rememberSystemUiController()

    // 根据是否沉浸式状态栏决定状态栏颜色
    val statusBarColor = if (config.isImmersive) {
        Color.Transparent
    } else {
        // A null statusBarColor falls back to the bar background, for example the surface color
        // when the other fields keep their defaults.
        config.statusBarColor ?: config.backgroundColor
    }

    // 根据是否透明底部导航栏决定导航栏颜色
    val navigationBarColor = if (config.isTransparentNavigationBar) {
        Color.Transparent
    } else {
        // Unlike the status bar, a null navigation color falls back to transparent, not to the
        // background.
        config.navigationBarColor ?: Color.Transparent
    }

    // The keys are the resolved colors and icon flags, so the controller is called again only when
    // one of them changes; isImmersive takes effect through statusBarColor.
    DisposableEffect(
        statusBarColor,
        navigationBarColor,
        config.isStatusBarLight,
        config.isNavigationBarLight,
        config.isTransparentNavigationBar
    ) {
        systemUiController.setStatusBarColor(
            color = statusBarColor,
            darkIcons = config.isStatusBarLight
        )
        // Contrast enforcement is off so the system does not add a scrim behind a transparent
        // navigation bar.
        systemUiController.setNavigationBarColor(
            color = navigationBarColor,
            darkIcons = config.isNavigationBarLight,
            navigationBarContrastEnforced = false
        )
        // Nothing is restored on dispose, so these bar settings stay in effect after this screen
        // leaves composition.
        onDispose {}
    }

    // In immersive mode only the status bar insets pad the content, so content can extend under
    // the navigation bar.
    Scaffold(
        modifier = modifier,
        topBar = topBar,
        bottomBar = bottomBar,
        snackbarHost = snackbarHost,
        floatingActionButton = floatingActionButton,
        floatingActionButtonPosition = floatingActionButtonPosition,
        contentWindowInsets = if (config.isImmersive) {
            // 沉浸式模式，只使用状态栏内边距
            WindowInsets.statusBars
        } else {
            // 非沉浸式模式
            ScaffoldDefaults.contentWindowInsets
        },
        content = content
    )
}
