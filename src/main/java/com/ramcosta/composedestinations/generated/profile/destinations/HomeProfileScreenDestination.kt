/*
 * Declares the profile home screen as a destination that takes no arguments. It renders the screen
 * by pulling an external navigator and a count controller out of the destination's dependency
 * container.
 */
package com.ramcosta.composedestinations.generated.profile.destinations

import androidx.compose.runtime.Composable
import com.syverio.profile.ui.mine.HomeProfileScreen
import com.syverio.runtime.count.IAppCountController
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainerImpl
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

/**
 * Because no arguments vary the route, the object itself serves as the Direction to navigate to.
 */
public object HomeProfileScreenDestination : BaseRoute(), DirectionDestinationSpec {

    override val baseRoute: String = "profile/home_profile_screen"

    /**
     * The route equals baseRoute because there are no path or query arguments to add.
     */
    override val route: String = baseRoute

    public operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // The cast gives access to require<T>(), which looks dependencies up by type; if
        // buildDependencies returns a different container type, the cast throws
        // ClassCastException.
        val dependenciesContainer = buildDependencies() as
                DestinationDependenciesContainerImpl<*>
        HomeProfileScreen(
            appExternalNavigator = dependenciesContainer.require<IAppExternalNavigator>(),
            navigator = destinationsNavigator,
            countDownController = dependenciesContainer.require<IAppCountController>()
        )
    }

    override fun toString(): String = "HomeProfileScreenDestination"
}
