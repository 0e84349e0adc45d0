/*
 * Groups the splash destinations into one graph with route splash/splash. The graph starts at
 * SplashScreenDestination and sets no default transitions. destinations is a getter, so each read
 * builds a new one-element list.
 */
package com.ramcosta.composedestinations.generated.splash.navgraphs

import com.ramcosta.composedestinations.generated.splash.destinations.SplashScreenDestination
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.DirectionNavGraphSpec
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ramcosta.composedestinations.spec.TypedRoute

public object SplashNavGraph : BaseRoute(), DirectionNavGraphSpec {

    override val defaultTransitions: DestinationStyle.Animated? = null

    override val startRoute: TypedRoute<Unit> = SplashScreenDestination

    override val destinations: List<TypedDestinationSpec<*>>
        get() = listOf(
            SplashScreenDestination
        )

    override val route: String = "splash/splash"

    override fun toString(): String = "SplashNavGraph"
}
