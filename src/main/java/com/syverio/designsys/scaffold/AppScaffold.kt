/*
 * Wraps the Material3 Scaffold as a page-level container. It pushes the requested system bar
 * colors and icon appearance onto the hosting Activity window, and it builds the content window
 * insets from three boolean switches. The Scaffold turns those insets, plus any top or bottom bar,
 * into padding. That padding is added side by side to the caller's contentPadding before being
 * handed to content.
 */
package com.syverio.designsys.scaffold

import android.app.Activity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.FabPosition
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.core.view.WindowCompat
import com.syverio.designsys.theme.AppColor

/**
 * 页面级 Scaffold 包装，作为页面顶层容器直接使用。
 *
 * 用法：
 * ```
 * AppScaffold(
 *     topBar = { AppTopBar(...) },
 *     statusBarDarkIcons = true,
 * ) { padding ->
 *     PageContent(modifier = Modifier.padding(padding))
 * }
 * ```
 *
 * 将状态栏/导航栏颜色同步到 Window 并处理全面屏内嵌适配。
 *
 * @param statusBarColor Window 状态栏颜色，默认透明
 * @param navigationBarColor Window 导航栏颜色，默认透明
 * @param statusBarDarkIcons 是否使用深色状态栏图标，默认根据 surface 颜色亮度判断
 * @param navigationBarDarkIcons 是否使用深色导航栏图标，默认根据 surface 颜色亮度判断
 * @param statusBarPadding 是否包含状态栏内嵌空间，默认 true
 * @param navigationBarPadding 是否包含导航栏内嵌空间，默认 true
 * @param horizontalInsets 是否包含左/右导航栏内嵌空间，默认 true
 * @param containerColor 页面背景色，默认 [AppColor.Neutral.background]
 */
@Composable
fun AppScaffold(
    modifier: Modifier = Modifier,
    statusBarColor: Color = Color.Transparent,
    navigationBarColor: Color = Color.Transparent,
    statusBarDarkIcons: Boolean = MaterialTheme.colorScheme.surface.luminance() > 0.5f,
    navigationBarDarkIcons: Boolean = MaterialTheme.colorScheme.surface.luminance() > 0.5f,
    statusBarPadding: Boolean = true,
    navigationBarPadding: Boolean = true,
    horizontalInsets: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(),
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    snackbarHost: @Composable () -> Unit = {},
    containerColor: Color = AppColor.Neutral.background,
    content: @Composable (PaddingValues) -> Unit,
) {
    // 同步 Window 状态栏/导航栏颜色（仅当 Context 为 Activity 时）
    val context = LocalContext.current
    // A Context that is not itself an Activity yields null, and the window styling below is then
    // skipped.
    val activity = context as? Activity
    // This is read outside the Scaffold lambda because start and end padding must be resolved
    // against it when the two paddings are combined.
    val layoutDirection = LocalLayoutDirection.current
    if (activity != null) {
        // The effect is keyed on the four bar parameters, so the window is rewritten only when one
        // of them changes. The dispose block does nothing, so the last applied values stay on the
        // window.
        DisposableEffect(statusBarColor, navigationBarColor, statusBarDarkIcons, navigationBarDarkIcons) {
            val window = activity.window
            // When the controller's isAppearanceLight flags are true, the bars draw dark icons,
            // which is why the DarkIcons parameters map straight onto them.
            val insetsController = WindowCompat.getInsetsController(window, window.decorView)
            window.statusBarColor = statusBarColor.toArgb()
            window.navigationBarColor = navigationBarColor.toArgb()
            insetsController.isAppearanceLightStatusBars = statusBarDarkIcons
            insetsController.isAppearanceLightNavigationBars = navigationBarDarkIcons
            onDispose { }
        }
    }

    // Starts from zero insets and adds only the enabled sides. For example, statusBarPadding true,
    // navigationBarPadding false and horizontalInsets true give the status bar top plus the
    // navigation bar left and right, with a bottom of 0.
    val insets = WindowInsets(0, 0, 0, 0).let { i ->
        if (statusBarPadding) i.add(WindowInsets.statusBars.only(WindowInsetsSides.Top)) else i
    }.let { i ->
        if (navigationBarPadding) i.add(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom)) else i
    }.let { i ->
        if (horizontalInsets) i.add(WindowInsets.navigationBars.only(WindowInsetsSides.Horizontal)) else i
    }

    // Passing contentWindowInsets replaces the Scaffold's default insets, so any side disabled
    // above produces no system bar padding for content.
    Scaffold(
        modifier = modifier,
        topBar = topBar,
        bottomBar = bottomBar,
        snackbarHost = snackbarHost,
        floatingActionButton = floatingActionButton,
        floatingActionButtonPosition = floatingActionButtonPosition,
        containerColor = containerColor,
        contentWindowInsets = insets,
    ) { scaffoldPadding ->
        val combinedPadding = PaddingValues(
            start = scaffoldPadding.calculateStartPadding(layoutDirection) +
                contentPadding.calculateStartPadding(layoutDirection),
            top = scaffoldPadding.calculateTopPadding() +
                contentPadding.calculateTopPadding(),
            end = scaffoldPadding.calculateEndPadding(layoutDirection) +
                contentPadding.calculateEndPadding(layoutDirection),
            bottom = scaffoldPadding.calculateBottomPadding() +
                contentPadding.calculateBottomPadding(),
        )
        // Each side is the sum of both paddings, so a scaffold top of 24dp plus a contentPadding
        // top of 8dp yields 32dp. Start and end are resolved with the layout direction captured
        // earlier, so in right-to-left layouts start is the right edge.
        content(combinedPadding)
    }
}
