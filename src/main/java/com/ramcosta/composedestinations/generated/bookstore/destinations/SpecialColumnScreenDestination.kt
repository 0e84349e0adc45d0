/*
 * Defines the special column list destination as a single object with a fixed route and no
 * arguments. The object itself acts as the Direction used for navigation. When the destination is
 * shown, Content obtains the external navigator from the destination's dependencies and passes it,
 * along with the scope's destinations navigator, to SpecialColumnScreen.
 */
package com.ramcosta.composedestinations.generated.bookstore.destinations

import androidx.compose.runtime.Composable
import com.syverio.book_store.special_column.SpecialColumnScreen
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.animations.defaults.DefaultFadingTransitions
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

object SpecialColumnScreenDestination : BaseRoute(), DirectionDestinationSpec {

	override val baseRoute: String = "bookstore/special_column_screen"
    override val route: String = baseRoute

    override val style: DestinationStyle = DefaultFadingTransitions

    /**
     * With no arguments to serialize, invoking the object returns it as is, so the navigated route
     * is exactly baseRoute.
     */
    operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // An IAppExternalNavigator has to be present in this destination's dependencies for
        // require to return it.
        val iAppExternalNavigator = buildDependencies().require<IAppExternalNavigator>()
        SpecialColumnScreen(
                appExternalNavigator = iAppExternalNavigator,
                navigator = destinationsNavigator,
        )
    }

    override fun toString(): String = "SpecialColumnScreenDestination"
}
