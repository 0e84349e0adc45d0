/*
 * Binds LoginScreen to the fixed route auth/login_screen, which carries no arguments, so invoking
 * the object yields the object itself as the Direction. Content gives the screen an external
 * navigator taken from the destination's dependencies, plus the scope's navigator.
 */
package com.ramcosta.composedestinations.generated.auth.destinations

import androidx.compose.runtime.Composable
import com.syverio.auth.ui.login.LoginScreen
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainerImpl
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

public object LoginScreenDestination : BaseRoute(), DirectionDestinationSpec {
  override val baseRoute: String = "auth/login_screen"

  override val route: String = baseRoute

  public operator fun invoke(): Direction = this

  @Composable
  override fun DestinationScope<Unit>.Content() {
    // The navigation host must supply an IAppExternalNavigator for this destination. The cast
    // assumes buildDependencies returns a DestinationDependenciesContainerImpl; any other type
    // fails with a ClassCastException.
    LoginScreen(
      (buildDependencies() as DestinationDependenciesContainerImpl<*>)
        .require<IAppExternalNavigator>(IAppExternalNavigator::class, false),
      navigator = destinationsNavigator,
    )
  }

  public override fun toString(): String = "LoginScreenDestination"
}
