/*
 * Shows the main home bottom bar, passing it the navigation controller, graph view model and
 * bottom navigation controller. The bar is shown only when the global config turns on openPoints,
 * and login requests from the bar go to the external navigator.
 */
package com.syverio.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

import com.syverio.main.composables.MainHomeBottomBar
import com.syverio.main.nav.AppBottomNavController
import com.syverio.main.nav.AppExternalNavigator
import com.syverio.main.nav.MainHomeGraphVM
import com.syverio.model.common.GlobalConfigResp

@Composable
internal fun AnimatedVisibilityScope.MainAppBottomBarContent(
    navController: NavHostController,
    mainHomeGraphVM: MainHomeGraphVM,
    appBottomNavController: AppBottomNavController,
    appExternalNavigator: AppExternalNavigator,
    globalConfig: State<GlobalConfigResp?>
) {
    MainHomeBottomBar(
        modifier = Modifier,
        navController = navController,
        vm = mainHomeGraphVM,
        bottomNavController = appBottomNavController,
        visible = globalConfig.value?.openPoints == true,
        onGoToLogin = {
            appExternalNavigator.navigateToLogin()
        }
    )
}
