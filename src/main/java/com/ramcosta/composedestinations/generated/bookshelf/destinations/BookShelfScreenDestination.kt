/*
 * Describes the bookshelf screen as a navigation destination that takes no arguments and uses
 * fading transitions. Its content looks up two navigator dependencies by type and passes them to
 * the screen, together with the scope's destinations navigator.
 */
package com.ramcosta.composedestinations.generated.bookshelf.destinations

import androidx.compose.runtime.Composable
import com.syverio.bookshelf.ui.BookShelfScreen
import com.syverio.runtime.nav.IAppBottomNavController
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.animations.defaults.DefaultFadingTransitions
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

public object BookShelfScreenDestination : BaseRoute(), DirectionDestinationSpec {

  override val baseRoute: String = "bookshelf/book_shelf_screen"

  /**
   * With no arguments to append, the full route is the base route unchanged.
   */
  override val route: String = baseRoute

  override val style: DestinationStyle = DefaultFadingTransitions

  /**
   * Calling the object with no arguments returns the object itself as the navigation target.
   */
  public operator fun invoke(): Direction = this

  @Composable
  override fun DestinationScope<Unit>.Content() {
    // Each require call below looks up a dependency of the named type in this container.
    val dependencies = buildDependencies()
    BookShelfScreen(
        dependencies.require<IAppExternalNavigator>(),
        dependencies.require<IAppBottomNavController>(),
        destinationsNavigator
    )
  }

  override fun toString(): String = "BookShelfScreenDestination"
}
