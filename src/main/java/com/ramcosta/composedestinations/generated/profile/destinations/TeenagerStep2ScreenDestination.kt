/*
 * Describes a destination that takes two mandatory path arguments, a teenagerMode flag and a
 * password string, in that order. invoke serializes both into the route, and arguments registers
 * their nav types under the same names the route placeholders use. The two argsFrom overloads read
 * the values back from a Bundle or a SavedStateHandle and fail fast when either one is missing.
 * Content destructures the parsed arguments and forwards them, with the injected external
 * navigator and the scope navigator, to TeenagerStep2Screen.
 */
package com.ramcosta.composedestinations.generated.profile.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.syverio.profile.ui.teenager.TeenagerStep2Screen
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

public object TeenagerStep2ScreenDestination : BaseRoute(),
    TypedDestinationSpec<TeenagerStep2ScreenDestinationNavArgs> {
  public override val baseRoute: String = "profile/teenager_step2_screen"

  /**
   * The placeholder order fixes the segment order, so invoke must append teenagerMode before
   * password to fill them correctly.
   */
  public override val route: String = baseRoute + "/{teenagerMode}/{password}"

  public override fun invoke(navArgs: TeenagerStep2ScreenDestinationNavArgs): Direction =
      invoke(navArgs.teenagerMode, navArgs.password)

  /**
   * Unlike the boolean serializer, stringNavType.serializeValue takes the argument name as well as
   * the value, and its result becomes the second path segment.
   */
  public operator fun invoke(teenagerMode: Boolean,
      password: String): Direction = Direction(
    route = baseRoute + "/" + booleanNavType.serializeValue(teenagerMode) + "/" +
      stringNavType.serializeValue("password", password)
  )

  override val arguments: List<NamedNavArgument>
    get() = listOf(
    navArgument("teenagerMode") {
      type = booleanNavType
    },
    navArgument("password") {
      type = stringNavType
    }
    )

  public override fun argsFrom(bundle: Bundle?): TeenagerStep2ScreenDestinationNavArgs {
    // teenagerMode is checked first, so when both values are absent the exception names
    // teenagerMode.
    val teenagerMode = booleanNavType.safeGet(bundle, "teenagerMode")
        ?: throw RuntimeException("'teenagerMode' argument is mandatory, but was not present!")
    val password = stringNavType.safeGet(bundle, "password")
        ?: throw RuntimeException("'password' argument is mandatory, but was not present!")
    return TeenagerStep2ScreenDestinationNavArgs(teenagerMode, password)
  }

  public override fun argsFrom(savedStateHandle: SavedStateHandle):
      TeenagerStep2ScreenDestinationNavArgs {
    val teenagerMode = booleanNavType.get(savedStateHandle, "teenagerMode")
        ?: throw RuntimeException("'teenagerMode' argument is mandatory, but was not present!")
    val password = stringNavType.get(savedStateHandle, "password")
        ?: throw RuntimeException("'password' argument is mandatory, but was not present!")
    return TeenagerStep2ScreenDestinationNavArgs(teenagerMode, password)
  }

  @Composable
  public override fun DestinationScope<TeenagerStep2ScreenDestinationNavArgs>.Content() {
    val dependenciesContainer = buildDependencies()
    // Destructuring follows the NavArgs component order, teenagerMode then password.
    val (teenagerMode, password) = navArgs
    TeenagerStep2Screen(
      appExternalNavigator = dependenciesContainer.require<IAppExternalNavigator>(),
      navigator = destinationsNavigator,
      teenagerMode = teenagerMode,
      password = password,
    )
  }

  public override fun toString(): String = "TeenagerStep2ScreenDestination"
}
