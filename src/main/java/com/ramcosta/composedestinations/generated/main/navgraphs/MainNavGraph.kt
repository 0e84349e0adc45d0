/*
 * Declares the top-level host graph "main/main". It opens at SplashNavGraph, holds
 * WebViewScreenDestination directly, and nests MainHomeNavGraph, AuthNavGraph and SplashNavGraph.
 * As a DirectionNavHostGraphSpec it supplies both a start route and a default start direction, and
 * both point at SplashNavGraph.
 */
package com.ramcosta.composedestinations.generated.main.navgraphs

import com.ramcosta.composedestinations.animations.NavHostAnimatedDestinationStyle
import com.ramcosta.composedestinations.animations.defaults.NoTransitions
import com.ramcosta.composedestinations.generated.auth.navgraphs.AuthNavGraph
import com.ramcosta.composedestinations.generated.main.destinations.WebViewScreenDestination
import com.ramcosta.composedestinations.generated.splash.navgraphs.SplashNavGraph
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionNavHostGraphSpec
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ramcosta.composedestinations.spec.TypedNavGraphSpec
import com.ramcosta.composedestinations.spec.TypedRoute

public object MainNavGraph : BaseRoute(), DirectionNavHostGraphSpec {
  override val route: String = "main/main"

  /**
   * The host spec's style type is non-null, unlike the nullable style in MainHomeNavGraph, so
   * NoTransitions is given explicitly.
   */
  override val defaultTransitions: NavHostAnimatedDestinationStyle = NoTransitions

  override val startRoute: TypedRoute<Unit> = SplashNavGraph

  /**
   * Matches startRoute. Changing one without the other would make the declared start and the
   * initial direction disagree.
   */
  override val defaultStartDirection: Direction = SplashNavGraph

  override val destinations: List<TypedDestinationSpec<*>>
    get() = listOf(
      WebViewScreenDestination
    )

  override val nestedNavGraphs: List<TypedNavGraphSpec<*, *>>
    get() = listOf(
      MainHomeNavGraph,
      AuthNavGraph,
      SplashNavGraph
    )

  override fun toString(): String = "MainNavGraph"
}
