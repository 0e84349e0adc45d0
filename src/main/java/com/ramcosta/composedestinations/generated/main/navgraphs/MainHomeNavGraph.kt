/*
 * Declares the "main/main_home" navigation graph, which starts at HomeNavGraph and groups six
 * screen destinations with six nested graphs. MainNavGraph lists this object among its nested
 * graphs, so these screens and graphs sit under that host. The destinations and nestedNavGraphs
 * getters build a fresh list on every read. Their order is the order callers see. The graph sets
 * no default transition style of its own.
 */
package com.ramcosta.composedestinations.generated.main.navgraphs

import com.ramcosta.composedestinations.generated.benefit.navgraphs.BenefitNavGraph
import com.ramcosta.composedestinations.generated.bookshelf.navgraphs.BookShelfNavGraph
import com.ramcosta.composedestinations.generated.bookstore.navgraphs.BookStoreNavGraph
import com.ramcosta.composedestinations.generated.home.navgraphs.HomeNavGraph
import com.ramcosta.composedestinations.generated.hot.navgraphs.HotNavGraph
import com.ramcosta.composedestinations.generated.main.destinations.BookDetailScreenDestination
import com.ramcosta.composedestinations.generated.main.destinations.LongReaderScreenDestination
import com.ramcosta.composedestinations.generated.main.destinations.PostDetailScreenDestination
import com.ramcosta.composedestinations.generated.main.destinations.PostImageScreenDestination
import com.ramcosta.composedestinations.generated.main.destinations.ReportScreenDestination
import com.ramcosta.composedestinations.generated.main.destinations.ShortReaderScreenDestination
import com.ramcosta.composedestinations.generated.profile.navgraphs.ProfileNavGraph
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.DirectionNavGraphSpec
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ramcosta.composedestinations.spec.TypedNavGraphSpec
import com.ramcosta.composedestinations.spec.TypedRoute

public object MainHomeNavGraph : BaseRoute(), DirectionNavGraphSpec {
  /**
   * The route string identifies this graph and shares the "main/" prefix with MainNavGraph's
   * route.
   */
  override val route: String = "main/main_home"

  override val defaultTransitions: DestinationStyle.Animated? = null

  /**
   * HomeNavGraph also appears in nestedNavGraphs below, so the start route points at a graph this
   * one contains.
   */
  override val startRoute: TypedRoute<Unit> = HomeNavGraph

  /**
   * These screens are declared at this level, beside the nested graphs rather than inside any of
   * them.
   */
  override val destinations: List<TypedDestinationSpec<*>>
    get() = listOf(
      BookDetailScreenDestination,
      PostDetailScreenDestination,
      PostImageScreenDestination,
      LongReaderScreenDestination,
      ReportScreenDestination,
      ShortReaderScreenDestination
    )

  override val nestedNavGraphs: List<TypedNavGraphSpec<*, *>>
    get() = listOf(
      HomeNavGraph,
      BookStoreNavGraph,
      BookShelfNavGraph,
      HotNavGraph,
      BenefitNavGraph,
      ProfileNavGraph
    )

  /**
   * Returns the plain object name instead of the default identity string, which keeps logs
   * readable.
   */
  override fun toString(): String = "MainHomeNavGraph"
}
