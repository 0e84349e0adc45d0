/*
 * Registers the ranking screen as a navigation destination that takes no arguments. Its fixed
 * route string identifies it and fading transitions animate it. Content builds the destination's
 * dependencies, looks up an IAppExternalNavigator by class, and passes it with the scope's
 * navigator into RankingScreen.
 */
package com.ramcosta.composedestinations.generated.home.destinations

import androidx.compose.runtime.Composable
import com.syverio.home.ranking.RankingScreen
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.animations.defaults.DefaultFadingTransitions
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainerImpl
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

public object RankingScreenDestination : BaseRoute(), DirectionDestinationSpec {
    public override val route: String = "home/ranking_screen"

    public override val baseRoute: String = "home/ranking_screen"

    public override val style: DestinationStyle = DefaultFadingTransitions

    @Composable
    public override fun DestinationScope<Unit>.Content() {
        // The container is built while Content composes, and the lookup below casts it to
        // DestinationDependenciesContainerImpl because require is called on that type.
        val dependenciesContainer = buildDependencies()
        RankingScreen(
            appExternalNavigator = (dependenciesContainer as DestinationDependenciesContainerImpl<*>)
                .require(IAppExternalNavigator::class, false),
            navigator = destinationsNavigator,
        )
    }

    /**
     * The object itself serves as the Direction, so invoking it needs no arguments and always
     * yields the same route.
     */
    public operator fun invoke(): Direction = this

    public override fun toString(): String = "RankingScreenDestination"
}
