/*
 * Declares the benefit screen as a destination that takes no arguments. Its route is simply the
 * base route, and it enters and leaves with the default fading transitions. Its content renders
 * BenefitScreen, passing an IAppExternalNavigator obtained from the destination's dependencies.
 */
package com.ramcosta.composedestinations.generated.benefit.destinations

import androidx.compose.runtime.Composable
import com.syverio.benefit.ui.BenefitScreen
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.animations.defaults.DefaultFadingTransitions
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

public object BenefitScreenDestination : BaseRoute(), DirectionDestinationSpec {

    override val baseRoute: String = "benefit/benefit_screen"

    override val route: String = baseRoute

    override val style: DestinationStyle = DefaultFadingTransitions

    /**
     * With no arguments, the destination object itself is already a complete Direction.
     */
    public operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // The external navigator comes from the dependencies registered on the nav host
        BenefitScreen(buildDependencies().require<IAppExternalNavigator>())
    }

    /**
     * Returns a fixed name rather than the route.
     */
    override fun toString(): String {
        return "BenefitScreenDestination"
    }
}
