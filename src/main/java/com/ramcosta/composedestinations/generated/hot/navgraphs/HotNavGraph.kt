/*
 * Declares the hot module's navigation graph as a singleton, giving its route, the destination it
 * opens at, the destinations it contains and the absence of a graph-wide transition style.
 */
package com.ramcosta.composedestinations.generated.hot.navgraphs

import com.ramcosta.composedestinations.generated.hot.destinations.HotScreenDestination
import com.ramcosta.composedestinations.generated.hot.destinations.VideoCollectionDetailScreenDestination
import com.ramcosta.composedestinations.generated.hot.destinations.VideoCollectionScreenDestination
import com.ramcosta.composedestinations.generated.hot.destinations.VideoDetailScreenDestination
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.DirectionNavGraphSpec
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ramcosta.composedestinations.spec.TypedRoute

public object HotNavGraph : BaseRoute(), DirectionNavGraphSpec {

  override val route: String = "hot/hot"

  /**
   * The start destination is typed with Unit, so opening the graph needs no arguments; it is also
   * listed in destinations below.
   */
  override val startRoute: TypedRoute<Unit> = HotScreenDestination

  /**
   * Four destinations; three of them have args types handled by the toSavedStateHandle helpers in
   * the hot navargs package.
   */
  override val destinations: List<TypedDestinationSpec<*>> = listOf(
      VideoCollectionScreenDestination,
      HotScreenDestination,
      VideoDetailScreenDestination,
      VideoCollectionDetailScreenDestination
  )

  /**
   * Null means the graph sets no default animated style of its own.
   */
  override val defaultTransitions: DestinationStyle.Animated? = null

  /**
   * Prints the fixed object name, not the route string.
   */
  override fun toString(): String = "HotNavGraph"
}
