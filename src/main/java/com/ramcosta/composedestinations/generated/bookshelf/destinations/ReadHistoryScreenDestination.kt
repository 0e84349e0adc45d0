/*
 * Declares a navigation destination with no arguments that shows the read-history screen with a
 * fading transition, passing it an external navigator taken from the destination's dependencies
 * and the scope's own navigator.
 */
package com.ramcosta.composedestinations.generated.bookshelf.destinations

import androidx.compose.runtime.Composable
import com.syverio.bookshelf.history.ReadHistoryScreen
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.animations.defaults.DefaultFadingTransitions
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

public object ReadHistoryScreenDestination : DirectionDestinationSpec, BaseRoute() {
    override val baseRoute: String = "bookshelf/read_history_screen"

    /**
     * With no arguments to append, the full route is just the base route.
     */
    override val route: String = baseRoute

    override val style: DestinationStyle = DefaultFadingTransitions

    /**
     * A destination without arguments is itself a complete Direction, so invoking it returns the
     * same object.
     */
    public operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content(
    ) {
            ReadHistoryScreen(
                appExternalNavigator = buildDependencies().require<IAppExternalNavigator>(),
                navigator = destinationsNavigator
            )
    }

    override fun toString(): String = "ReadHistoryScreenDestination"
}
