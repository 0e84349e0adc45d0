/*
 * Renders the main screen's bottom navigation bar and keeps its view-model state in step with the
 * navigation back stack. Each change of the current destination is matched against the tab graphs'
 * start destinations to set the selected tab and bar theme, or to hide the bar elsewhere. The bar
 * slides in and out according to the visibility held in the view-model's nav state, and tab clicks
 * set the theme and navigate while saving and restoring each tab's stack.
 */
package com.syverio.main.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.syverio.design.appbar.bottomnav.AppBottomNavBar
import com.syverio.design.appbar.bottomnav.AppBottomNavConfig
import com.syverio.main.MainHomeBottomBarItem
import com.syverio.main.nav.MainHomeGraphVM
import com.syverio.runtime.nav.IAppBottomNavController
import com.ramcosta.composedestinations.generated.benefit.navgraphs.BenefitNavGraph
import com.ramcosta.composedestinations.generated.bookshelf.navgraphs.BookShelfNavGraph
import com.ramcosta.composedestinations.generated.home.navgraphs.HomeNavGraph
import com.ramcosta.composedestinations.generated.hot.navgraphs.HotNavGraph
import com.ramcosta.composedestinations.generated.main.navgraphs.MainHomeNavGraph
import com.ramcosta.composedestinations.generated.profile.navgraphs.ProfileNavGraph
import com.ramcosta.composedestinations.utils.currentDestinationAsState
import com.ramcosta.composedestinations.utils.rememberDestinationsNavigator
import com.ramcosta.composedestinations.utils.startDestination

@Composable
fun MainHomeBottomBar(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    vm: MainHomeGraphVM,
    bottomNavController: IAppBottomNavController,
    visible: Boolean = false,
    onGoToLogin: () -> Unit
) {
    val navigator = navController.rememberDestinationsNavigator()
    // Observed as state so that both the sync effect and the bar's highlighted route update when
    // the back stack changes.
    val currentDestination by navController.currentDestinationAsState()

    val bottomBarState by vm.navState.collectAsState()

    // Visibility comes only from view-model state, and the effect below sets it to false for
    // non-tab destinations.
    val bottomBarVisible = bottomBarState.isBottomBarVisible

    // 同步底部导航栏的状态
    LaunchedEffect(currentDestination) {
        // Runs again on each destination change, and only an exact tab start destination selects a
        // tab, so a deeper screen inside a tab graph falls to the else branch.
        when (currentDestination) {
            HomeNavGraph.startDestination -> {
                vm.setCurrentTab(MainHomeBottomBarItem.Home)
                vm.setBottomBarConfig(AppBottomNavConfig.DEFAULT)
            }

            HotNavGraph.startDestination -> {
                vm.setCurrentTab(MainHomeBottomBarItem.Hot)
                vm.setBottomBarConfig(AppBottomNavConfig.DARK)
            }

            BenefitNavGraph.startDestination -> {
                vm.setCurrentTab(MainHomeBottomBarItem.Benefit)
                vm.setBottomBarConfig(AppBottomNavConfig.DEFAULT)
            }

            BookShelfNavGraph.startDestination -> {
                vm.setCurrentTab(MainHomeBottomBarItem.Bookshelf)
                vm.setBottomBarConfig(AppBottomNavConfig.DEFAULT)
            }

            ProfileNavGraph.startDestination -> {
                // The Profile tab needs a login, and when logged out the tab is not selected and
                // onGoToLogin is called instead.
                if (vm.checkLogin()) {
                    vm.setCurrentTab(MainHomeBottomBarItem.Profile)
                    vm.setBottomBarConfig(AppBottomNavConfig.DEFAULT)
                } else {
                    onGoToLogin()
                }
            }

            else -> {
                vm.setBottomBarVisibility(false)
            }
        }
    }


    AnimatedVisibility(
        visible = bottomBarVisible,
        enter = slideInVertically(initialOffsetY = { it }),
        exit = slideOutVertically(targetOffsetY = { it }),
    ) {
        // The tab order shown is Home, Hot, then Profile.
        val list = mutableListOf(MainHomeBottomBarItem.Home, MainHomeBottomBarItem.Hot)
        list.add(MainHomeBottomBarItem.Profile)
        AppBottomNavBar(
            items = list,
            route = currentDestination?.startDestination?.route,
            config = bottomBarState.bottomBarConfig,
            onItemClick = { item ->
                if (item == MainHomeBottomBarItem.Home && bottomBarState.currentTab == item) {
                    // 此时处于首页TAB, 重选首页,通知刷新
                    bottomNavController.updateRefreshState(true)
                }
                if (item == MainHomeBottomBarItem.Hot) {
                    // Hot uses the dark theme and every other tab uses the default, matching the
                    // sync effect so the theme changes at once on click.
                    vm.setBottomBarConfig(AppBottomNavConfig.DARK)
                } else {
                    vm.setBottomBarConfig(AppBottomNavConfig.DEFAULT)
                }
                navigator.navigate(item.direction) {
                    // Pops back to the main graph and saves the popped tab's stack, so
                    // restoreState brings back that tab's earlier screens later, and
                    // launchSingleTop avoids stacking a duplicate when a tab is reselected.
                    popUpTo(MainHomeNavGraph) {
                        saveState = true
                    }
                    launchSingleTop = true
                    restoreState = true
                }
            },
        )
    }
}
