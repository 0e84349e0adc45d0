/*
 * Defines the single splash destination, reached by the fixed route splash/splash_screen with no
 * arguments. Because the object is itself a Direction, invoke returns the object itself. Content
 * renders SplashScreen with an IAppExternalNavigator looked up by type among the destination's
 * dependencies.
 */
package com.ramcosta.composedestinations.generated.splash.destinations

import androidx.compose.runtime.Composable
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.splash.ui.SplashScreen
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

public object SplashScreenDestination : BaseRoute(), DirectionDestinationSpec {

    override val baseRoute: String = "splash/splash_screen"

    /**
     * The route equals baseRoute because the destination takes no arguments, so nothing is
     * appended.
     */
    override val route: String = baseRoute

    public operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        SplashScreen(buildDependencies().require<IAppExternalNavigator>())
    }

    override fun toString(): String {
        return "SplashScreenDestination"
    }
}
