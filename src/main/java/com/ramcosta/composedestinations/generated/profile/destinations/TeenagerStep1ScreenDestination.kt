/*
 * Describes a destination that takes one mandatory boolean, teenagerMode, carried as a path
 * segment. Callers build a Direction by serializing the flag into the route, and arguments
 * declares that argument's type to the navigation layer. The argsFrom overloads rebuild the
 * NavArgs from a Bundle or a SavedStateHandle and throw when the value is absent. Content reads
 * the parsed flag and passes it, with both navigators, to TeenagerStep1Screen.
 */
package com.ramcosta.composedestinations.generated.profile.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.syverio.profile.ui.teenager.TeenagerStep1Screen
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

public object TeenagerStep1ScreenDestination : BaseRoute(),
    TypedDestinationSpec<TeenagerStep1ScreenDestinationNavArgs> {
  public override val baseRoute: String = "profile/teenager_step1_screen"

  /**
   * The {teenagerMode} placeholder must match the navArgument name and the keys read in argsFrom,
   * or those lookups return null and throw.
   */
  public override val route: String = baseRoute + "/{teenagerMode}"

  public override fun invoke(navArgs: TeenagerStep1ScreenDestinationNavArgs): Direction =
      invoke(navArgs.teenagerMode)

  /**
   * Appends the serialized flag after a slash, which fills the {teenagerMode} slot of route.
   */
  public operator fun invoke(teenagerMode: Boolean): Direction = Direction(
    route = baseRoute + "/" + booleanNavType.serializeValue(teenagerMode)
  )

  override val arguments: List<NamedNavArgument>
    get() = listOf(
    navArgument("teenagerMode") {
      type = booleanNavType
    }
    )

  public override fun argsFrom(bundle: Bundle?): TeenagerStep1ScreenDestinationNavArgs {
    // Any null result, such as one from a missing key, becomes a RuntimeException instead of
    // falling back to a default.
    val teenagerMode = booleanNavType.safeGet(bundle, "teenagerMode")
        ?: throw RuntimeException("'teenagerMode' argument is mandatory, but was not present!")
    return TeenagerStep1ScreenDestinationNavArgs(teenagerMode)
  }

  public override fun argsFrom(savedStateHandle: SavedStateHandle):
      TeenagerStep1ScreenDestinationNavArgs {
    val teenagerMode = booleanNavType.get(savedStateHandle, "teenagerMode")
        ?: throw RuntimeException("'teenagerMode' argument is mandatory, but was not present!")
    return TeenagerStep1ScreenDestinationNavArgs(teenagerMode)
  }

  @Composable
  public override fun DestinationScope<TeenagerStep1ScreenDestinationNavArgs>.Content() {
    val dependenciesContainer = buildDependencies()
    val teenagerMode : Boolean = navArgs.teenagerMode
    TeenagerStep1Screen(
      appExternalNavigator = dependenciesContainer.require<IAppExternalNavigator>(),
      navigator = destinationsNavigator,
      teenagerMode = teenagerMode,
    )
  }

  public override fun toString(): String = "TeenagerStep1ScreenDestination"
}
