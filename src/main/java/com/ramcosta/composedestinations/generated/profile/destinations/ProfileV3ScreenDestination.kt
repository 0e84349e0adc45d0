/*
 * Registers the profile screen as an argument-free destination that uses the library's default
 * fading transitions. Content pulls two services out of the destination's dependencies: an
 * IAppExternalNavigator and an IAppCountController. It passes both, together with the destinations
 * navigator, to ProfileV3Screen.
 */
package com.ramcosta.composedestinations.generated.profile.destinations

import androidx.compose.runtime.Composable
import com.syverio.profile.ui.mine.ProfileV3Screen
import com.syverio.runtime.count.IAppCountController
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.animations.defaults.DefaultFadingTransitions
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

public object ProfileV3ScreenDestination : BaseRoute(), DirectionDestinationSpec {
  override val baseRoute: String = "profile/profile_v3_screen"

  override val route: String = baseRoute

  /**
   * Overrides the style so transitions into and out of this destination use fades.
   */
  override val style: DestinationStyle = DefaultFadingTransitions

  @Composable
  override fun DestinationScope<Unit>.Content() {
          val deps = buildDependencies()
          val externalNavigator = deps.require<IAppExternalNavigator>()
          val navigator = destinationsNavigator
          val countController = deps.require<IAppCountController>()
          ProfileV3Screen(
              externalNavigator = externalNavigator,
              destinationsNavigator = navigator,
              countController = countController,
          )
  }

  /**
   * The route needs no arguments, so the object itself serves as its Direction.
   */
  public operator fun invoke(): Direction = this

  override fun toString(): String = "ProfileV3ScreenDestination"
}
