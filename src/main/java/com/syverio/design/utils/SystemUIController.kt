/*
 * Composable helpers that set status bar and navigation bar colours through the accompanist system
 * UI controller. Each helper takes a remembered controller and applies its colours inside a
 * DisposableEffect. The colours are applied again only when the controller or a colour key
 * changes.
 */
package com.syverio.design.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController

object SystemUIController {

    /**
     * 设置状态栏颜色
     * @param color 目标颜色
     * @param darkIcons 是否使用深色图标（true为深色，false为浅色）
     */
    @Composable
    fun SetStatusBarColor(
        color: Color,
        darkIcons: Boolean = true
    ) {
        val systemUiController = rememberSystemUiController()

        // Keyed on the colour. The first composition applies it, and a recomposition with the same
        // colour does nothing.
        DisposableEffect(systemUiController, color) {
            systemUiController.setStatusBarColor(
                color = color,
                darkIcons = darkIcons
            )
            // Disposal is empty, so leaving composition does not reset the bar. The colour stays
            // until something else sets it.
            onDispose {}
        }
    }


    /**
     * 设置导航栏颜色
     * @param color 目标颜色
     * @param darkIcons 是否使用深色图标（true为深色，false为浅色）
     */
    @Composable
    fun SetNavigationBarColor(
        color: Color,
        darkIcons: Boolean = true
    ) {
        val systemUiController = rememberSystemUiController()

        DisposableEffect(systemUiController, color) {
            systemUiController.setNavigationBarColor(
                color = color,
                darkIcons = darkIcons
            )
            onDispose {}
        }
    }


    /**
     * 设置状态栏和导航栏颜色
     * @param statusBarColor 状态栏颜色
     * @param navigationBarColor 导航栏颜色
     * @param darkIcons 是否使用深色图标（true为深色，false为浅色）
     */
    @Composable
    fun SetSystemBarsColor(
        statusBarColor: Color,
        navigationBarColor: Color = statusBarColor,
        darkIcons: Boolean = true
    ) {
        val systemUiController = rememberSystemUiController()

        // Both colours are keys, so a change to either one applies both bars again.
        // navigationBarColor defaults to statusBarColor, so passing one colour paints both bars.
        DisposableEffect(systemUiController, statusBarColor, navigationBarColor) {
            systemUiController.setStatusBarColor(
                color = statusBarColor,
                darkIcons = darkIcons
            )
            systemUiController.setNavigationBarColor(
                color = navigationBarColor,
                darkIcons = darkIcons
            )
            onDispose {}
        }
    }
}
