/*
 * Groups the bookshelf screen and the read history screen into one navigation graph that takes no
 * arguments and opens on the bookshelf screen.
 */
package com.ramcosta.composedestinations.generated.bookshelf.navgraphs

import com.ramcosta.composedestinations.generated.bookshelf.destinations.BookShelfScreenDestination
import com.ramcosta.composedestinations.generated.bookshelf.destinations.ReadHistoryScreenDestination
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.DirectionNavGraphSpec
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ramcosta.composedestinations.spec.TypedRoute

public object BookShelfNavGraph : BaseRoute(), DirectionNavGraphSpec {

  override val defaultTransitions: DestinationStyle.Animated? = null

  /**
   * The start route is the first of the destinations listed below.
   */
  override val startRoute: TypedRoute<Unit> = BookShelfScreenDestination

  /**
   * The getter builds a new list on each access, so a screen added to this graph has to be added
   * to this list.
   */
  override val destinations: List<TypedDestinationSpec<*>>
    get() = listOf(
        BookShelfScreenDestination,
        ReadHistoryScreenDestination
    )

  /**
   * The route has the same module prefix as the bookshelf screen's own route.
   */
  override val route: String = "bookshelf/book_shelf"

  override fun toString(): String = "BookShelfNavGraph"
}
