/*
 * Immutable snapshot of the state. The defaults hide the bar, select Home and hide points until
 * the startup read sets them.
 */
package com.syverio.main.nav

import com.syverio.design.appbar.bottomnav.AppBottomNavConfig
import com.syverio.main.MainHomeBottomBarItem

data class MainHomeNavigationState(
    val isBottomBarVisible: Boolean = false,
    val currentTab: MainHomeBottomBarItem = MainHomeBottomBarItem.Home,
    val bottomBarConfig: AppBottomNavConfig = AppBottomNavConfig.DEFAULT,
    val isShowPointsModule: Boolean = false,
)
