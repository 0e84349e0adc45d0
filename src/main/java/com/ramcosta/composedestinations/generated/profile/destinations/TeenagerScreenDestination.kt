/*
 * Defines a destination with no arguments, so its route is just its base route. Its content
 * renders TeenagerScreen with an external navigator pulled from the destination's dependency
 * container, plus the scope's own navigator.
 */
package com.ramcosta.composedestinations.generated.profile.destinations

import androidx.compose.runtime.Composable
import com.syverio.profile.ui.teenager.TeenagerScreen
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

public object TeenagerScreenDestination : BaseRoute(),
    DirectionDestinationSpec {
  public override val baseRoute: String = "profile/teenager_screen"

  public override val route: String = baseRoute

  /**
   * Returns the object itself, because a destination without arguments already serves as its own
   * Direction.
   */
  public operator fun invoke(): Direction = this

  @Composable
  public override fun DestinationScope<Unit>.Content() {
    val dependenciesContainer = buildDependencies()
    TeenagerScreen(
      externalNavigator = dependenciesContainer.require<IAppExternalNavigator>(),
      navigator = destinationsNavigator,
    )
  }

  public override fun toString(): String = "TeenagerScreenDestination"
}
