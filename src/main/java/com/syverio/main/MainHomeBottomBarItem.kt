/*
 * Defines the fixed set of bottom-bar tabs for the main home screen. Each tab ties a generated
 * navigation graph to the metadata the shared bottom-nav item type expects. Each tab's route is
 * the start route of its own graph, so a tab's route names that graph's entry destination. The
 * sealed hierarchy limits tabs to the five objects declared here. The constructor forwards every
 * overridden property to the parent unchanged.
 */
package com.syverio.main

import com.syverio.design.appbar.bottomnav.AppBottomNavItem
import com.ramcosta.composedestinations.generated.benefit.navgraphs.BenefitNavGraph
import com.ramcosta.composedestinations.generated.bookshelf.navgraphs.BookShelfNavGraph
import com.ramcosta.composedestinations.generated.home.navgraphs.HomeNavGraph
import com.ramcosta.composedestinations.generated.hot.navgraphs.HotNavGraph
import com.ramcosta.composedestinations.generated.profile.navgraphs.ProfileNavGraph
import com.ramcosta.composedestinations.spec.DirectionNavGraphSpec

/**
 * direction keeps the graph object for navigating, while route is only a string; in every tab
 * below route is read from that same graph's startRoute, which keeps the two consistent.
 */
sealed class MainHomeBottomBarItem(
    val direction: DirectionNavGraphSpec,
    override val route: String,
    override val title: String,
    override val selectedIcon: Int,
    override val unselectedIcon: Int? = null,
    override val unselectedIconDark: Int? = null,
    override val badgeCount: Int? = null,
    override val contentDescription: String? = null
) : AppBottomNavItem(
    route = route,
    title = title,
    selectedIcon = selectedIcon,
    unselectedIcon = unselectedIcon,
    unselectedIconDark = unselectedIconDark,
    badgeCount = badgeCount,
    contentDescription = contentDescription,
) {
    /**
     * As in every tab, the title is a string literal rather than a string resource, so it does not
     * change with the device locale.
     */
    data object Benefit : MainHomeBottomBarItem(
        direction = BenefitNavGraph,
        route = BenefitNavGraph.startRoute.route,
        title = "福利",
        selectedIcon = R.drawable.ic_bottom_gift_checked,
        unselectedIcon = R.drawable.ic_bottom_gift,
        unselectedIconDark = R.drawable.ic_main_bottom_welfare_unchecked_dark
    )
    data object Bookshelf : MainHomeBottomBarItem(
        direction = BookShelfNavGraph,
        route = BookShelfNavGraph.startRoute.route,
        title = "书架",
        selectedIcon = R.drawable.ic_main_bottom_bookshelf_checked,
        unselectedIcon = R.drawable.ic_main_bottom_bookshelf_uncheck,
        unselectedIconDark = R.drawable.ic_main_bottom_home_unchecked_dark
    )
    data object Home : MainHomeBottomBarItem(
        direction = HomeNavGraph,
        route = HomeNavGraph.startRoute.route,
        title = "发现",
        selectedIcon = R.drawable.ic_bottom_discover_checked,
        unselectedIcon = R.drawable.ic_bottom_discover,
        unselectedIconDark = R.drawable.ic_main_bottom_home_unchecked_dark
    )
    data object Hot : MainHomeBottomBarItem(
        direction = HotNavGraph,
        route = HotNavGraph.startRoute.route,
        title = "热点",
        selectedIcon = R.drawable.ic_bottom_hot_checked,
        unselectedIcon = R.drawable.ic_bottom_hot,
        unselectedIconDark = R.drawable.ic_main_bottom_home_unchecked_dark
    )
    data object Profile : MainHomeBottomBarItem(
        direction = ProfileNavGraph,
        route = ProfileNavGraph.startRoute.route,
        title = "我的",
        selectedIcon = R.drawable.ic_bottom_mine_checked,
        unselectedIcon = R.drawable.ic_bottom_mine,
        unselectedIconDark = R.drawable.ic_main_bottom_profile_uncheck_dark
    )
}
