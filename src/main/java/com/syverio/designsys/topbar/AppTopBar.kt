/*
 * Builds centered-title Material 3 top app bars for app screens. AppTopBar wraps
 * CenterAlignedTopAppBar with a one-line, ellipsized title, an optional navigation button and a
 * trailing row of caller actions. AppTopBarWithMenu delegates to AppTopBar, adding a menu button
 * after the caller's actions and using one tint for both icons. SimpleAppTopBar calls
 * CenterAlignedTopAppBar directly with a fixed back arrow and default colors. AppTopBar's default
 * colors come from AppColor, while AppTopBarWithMenu defaults to the theme's primary and onPrimary
 * colors.
 */
package com.syverio.designsys.topbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.syverio.designsys.theme.AppColor

/**
 * 统一的应用顶栏组件
 *
 * 标题居中显示，支持返回按钮和自定义操作按钮
 *
 * @param title 顶栏标题
 * @param modifier 修饰符
 * @param style 文本样式
 * @param showBackButton 是否显示返回按钮
 * @param onBackClick 返回按钮点击事件
 * @param actions 右侧操作区域（菜单按钮等）
 * @param navigationIcon 自定义导航图标，默认为返回箭头
 * @param containerColor 顶栏背景色
 * @param titleColor 标题颜色
 * @param navigationIconColor 导航图标颜色
 */
@Composable
fun AppTopBar(
  title: String,
  modifier: Modifier = Modifier,
  style: TextStyle = MaterialTheme.typography.titleMedium,
  showBackButton: Boolean = true,
  onBackClick: () -> Unit = {},
  actions: @Composable () -> Unit = {},
  navigationIcon: ImageVector? = null,
  containerColor: Color = AppColor.Neutral.background,
  titleColor: Color = AppColor.Neutral.title,
  navigationIconColor: Color = AppColor.Icon.onLight,
) {
  // Only the container color is overridden here; title and icon colors are applied directly on the
  // Text and Icon instead.
  val topAppBarColors =
      TopAppBarDefaults.centerAlignedTopAppBarColors(
          containerColor = containerColor,
      )

  // The title is held to one line and truncated with an ellipsis rather than wrapping.
  CenterAlignedTopAppBar(
      title = {
        Text(
            title,
            color = titleColor,
            style = style,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
      },
      modifier = modifier,
      navigationIcon = {
        if (showBackButton) {
          // When showBackButton is false the navigation slot composes nothing. Clicks go to
          // onBackClick, which defaults to a no-op.
          IconButton(onClick = onBackClick) {
            // A null navigationIcon falls back to the auto-mirrored arrow, which flips direction
            // in right-to-left layouts.
            Icon(
                imageVector = navigationIcon ?: Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "返回",
                tint = navigationIconColor,
            )
          }
        }
      },
      actions = {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
          // Caller actions come first in the row. The 4 dp spacer after them leaves a gap between
          // the last action and the bar's end edge.
          actions()
          Spacer(modifier = Modifier.width(4.dp))
        }
      },
      colors = topAppBarColors,
  )
}

/**
 * 带菜单按钮的应用顶栏组件
 *
 * 便捷封装，右侧包含操作区域和菜单按钮
 */
@Composable
fun AppTopBarWithMenu(
  title: String,
  style: TextStyle = MaterialTheme.typography.titleMedium,
  showBackButton: Boolean = true,
  onBackClick: () -> Unit = {},
  showMenuButton: Boolean = true,
  onMenuClick: () -> Unit = {},
  actions: @Composable () -> Unit = {},
  navigationIcon: ImageVector? = null,
  menuIcon: ImageVector = Icons.Default.MoreVert,
  containerColor: Color = MaterialTheme.colorScheme.primary,
  titleColor: Color = MaterialTheme.colorScheme.onPrimary,
  iconColor: Color = MaterialTheme.colorScheme.onPrimary,
) {
  // The actions lambda passed down runs the caller's actions before the optional menu button, so
  // the menu is the last item ahead of AppTopBar's spacer.
  AppTopBar(
      title = title,
      style = style,
      showBackButton = showBackButton,
      onBackClick = onBackClick,
      actions = {
        actions()
        if (showMenuButton) {
          IconButton(onClick = onMenuClick) {
            // iconColor tints the menu icon here and is also passed as navigationIconColor, so
            // both icons always share one color.
            Icon(
                imageVector = menuIcon,
                contentDescription = "菜单",
                tint = iconColor,
            )
          }
        }
      },
      navigationIcon = navigationIcon,
      containerColor = containerColor,
      titleColor = titleColor,
      navigationIconColor = iconColor,
  )
}

/**
 * Minimal variant with a back button that is always shown, no actions and no color overrides.
 * onBackClick has no default, so every caller must supply it.
 */
@Composable
fun SimpleAppTopBar(
  title: String,
  style: TextStyle = MaterialTheme.typography.titleMedium,
  onBackClick: () -> Unit
) {
  CenterAlignedTopAppBar(
      title = {
        Text(
            text = title,
            style = style,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
      },
      navigationIcon = {
        IconButton(onClick = onBackClick) {
          // No tint is set, so the arrow takes the bar's default navigation icon color.
          Icon(
              imageVector = Icons.AutoMirrored.Filled.ArrowBack,
              contentDescription = "返回",
          )
        }
      })
}
