/*
 * Binds ChangePwdScreen to the fixed route auth/change_pwd_screen, which carries no arguments. The
 * route equals the base route, and invoking the object returns the object itself as its Direction.
 * Content passes only the scope's destinationsNavigator to the screen.
 */
package com.ramcosta.composedestinations.generated.auth.destinations

import androidx.compose.runtime.Composable
import com.syverio.auth.ui.changepwd.ChangePwdScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

public object ChangePwdScreenDestination : BaseRoute(), DirectionDestinationSpec {
  override val baseRoute: String = "auth/change_pwd_screen"

  override val route: String = baseRoute

  public operator fun invoke(): Direction = this

  @Composable
  override fun DestinationScope<Unit>.Content() {
    ChangePwdScreen(
      destinationsNavigator,
    )
  }

  public override fun toString(): String = "ChangePwdScreenDestination"
}
