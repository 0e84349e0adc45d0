/*
 * Registers the version screen as a destination with a fixed route and no arguments. Content only
 * forwards the destinations navigator to ProfileVersionScreen.
 */
package com.ramcosta.composedestinations.generated.profile.destinations

import androidx.compose.runtime.Composable
import com.syverio.profile.ui.version.ProfileVersionScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

public object ProfileVersionScreenDestination : BaseRoute(), DirectionDestinationSpec {
  override val baseRoute: String = "profile/profile_version_screen"

  override val route: String = baseRoute

  @Composable
  override fun DestinationScope<Unit>.Content() {
          val navigator = destinationsNavigator
          ProfileVersionScreen(
              navigator = navigator,
          )
  }

  /**
   * The object is its own Direction, so navigating here targets exactly
   * "profile/profile_version_screen" with no path segments appended.
   */
  public operator fun invoke(): Direction = this

  override fun toString(): String = "ProfileVersionScreenDestination"
}
