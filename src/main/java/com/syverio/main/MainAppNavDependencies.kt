/*
 * Registers six shared objects in the navigation dependency container, so destinations built by
 * the Compose Destinations library can receive them as arguments, looked up by type.
 */
package com.syverio.main

import androidx.compose.runtime.Composable

import com.syverio.main.count.AppCountController
import com.syverio.main.nav.AppBottomNavController
import com.syverio.main.nav.AppExternalNavigator
import com.syverio.main.nav.MainHomeGraphVM
import com.syverio.main.reader.audio.AudioHelper
import com.syverio.runtime.auth.LogoutViewModel
import com.ramcosta.composedestinations.navigation.DependenciesContainerBuilder
import com.ramcosta.composedestinations.navigation.dependency

@Composable
internal fun DependenciesContainerBuilder<*>.MainAppNavDependencies(
    appExternalNavigator: AppExternalNavigator,
    logoutVM: LogoutViewModel,
    mainHomeGraphVM: MainHomeGraphVM,
    appBottomNavController: AppBottomNavController,
    appCountController: AppCountController,
    audioHelper: AudioHelper
) {
    // The caller passes in every object, so all destinations get these same instances rather than
    // new ones.
    dependency(appExternalNavigator)
    dependency(logoutVM)
    dependency(mainHomeGraphVM)
    dependency(appBottomNavController)
    dependency(appCountController)
    dependency(audioHelper)
}
