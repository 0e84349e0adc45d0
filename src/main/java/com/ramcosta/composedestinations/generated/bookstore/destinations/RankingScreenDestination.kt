/*
 * Defines the ranking destination as a single object with a fixed route and no arguments.
 * Navigating to it uses the object itself as the Direction. When the destination is shown, Content
 * takes the external navigator from the destination's dependencies and hands it, together with the
 * scope's destinations navigator, to RankingScreen.
 */
package com.ramcosta.composedestinations.generated.bookstore.destinations

import androidx.compose.runtime.Composable
import com.syverio.book_store.ranking.RankingScreen
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.animations.defaults.DefaultFadingTransitions
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

object RankingScreenDestination : BaseRoute(), DirectionDestinationSpec {

	override val baseRoute: String = "bookstore/ranking_screen"
    override val route: String = baseRoute

    override val style: DestinationStyle = DefaultFadingTransitions

    /**
     * Because the object is its own Direction, calling RankingScreenDestination() produces exactly
     * baseRoute, with nothing appended.
     */
    operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // The IAppExternalNavigator must have been supplied to this destination's dependencies
        // before Content runs, since require insists on finding one.
        val iAppExternalNavigator = buildDependencies().require<IAppExternalNavigator>()
        RankingScreen(
                appExternalNavigator = iAppExternalNavigator,
                navigator = destinationsNavigator,
        )
    }

    override fun toString(): String = "RankingScreenDestination"
}
