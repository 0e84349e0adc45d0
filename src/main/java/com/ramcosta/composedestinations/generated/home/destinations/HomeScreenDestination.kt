/*
 * Describes the home screen's navigation destination: a fixed, argument-free route that serves as
 * its own Direction. Content builds the dependency container once and takes two services from it,
 * an external navigator and a bottom-navigation controller. It passes both, together with the
 * destination navigator, to HomeScreen.
 */
package com.ramcosta.composedestinations.generated.home.destinations

import androidx.compose.runtime.Composable
import com.syverio.home.ui.HomeScreen
import com.syverio.runtime.nav.IAppBottomNavController
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.animations.defaults.DefaultFadingTransitions
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainerImpl
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

public object HomeScreenDestination : BaseRoute(), DirectionDestinationSpec {
    override val route: String = "home/home_screen"

    override val baseRoute: String = "home/home_screen"

    override val style: DestinationStyle = DefaultFadingTransitions

    public operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // The container is built and cast once, then reused for both lookups, so buildDependencies
        // is not called twice per composition.
        val dependencyContainer = buildDependencies() as DestinationDependenciesContainerImpl<*>
        // Both IAppExternalNavigator and IAppBottomNavController have to be registered in the
        // container for this screen to get its arguments.
        HomeScreen(
            dependencyContainer
                .require(IAppExternalNavigator::class, false),
            dependencyContainer.require(IAppBottomNavController::class, false),
            destinationsNavigator
        )
    }

    public override fun toString(): String = "HomeScreenDestination"
}
