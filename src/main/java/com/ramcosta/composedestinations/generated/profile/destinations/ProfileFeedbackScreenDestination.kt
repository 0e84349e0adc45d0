/*
 * Registers the feedback screen as a destination with a fixed route and no arguments. When the
 * navigation host shows it, Content passes the scope's destinations navigator to
 * ProfileFeedbackScreen.
 */
package com.ramcosta.composedestinations.generated.profile.destinations

import androidx.compose.runtime.Composable
import com.syverio.profile.ui.feedback.ProfileFeedbackScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

public object ProfileFeedbackScreenDestination : BaseRoute(), DirectionDestinationSpec {
  override val baseRoute: String = "profile/profile_feedback_screen"

  override val route: String = baseRoute

  @Composable
  override fun DestinationScope<Unit>.Content() {
          val navigator = destinationsNavigator
          ProfileFeedbackScreen(
              navigator = navigator,
          )
  }

  /**
   * The route has no arguments to fill in and equals baseRoute, so the object itself serves as the
   * Direction.
   */
  public operator fun invoke(): Direction = this

  override fun toString(): String = "ProfileFeedbackScreenDestination"
}
