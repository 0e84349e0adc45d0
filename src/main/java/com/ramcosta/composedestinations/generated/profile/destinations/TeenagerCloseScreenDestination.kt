/*
 * Describes the teenager-mode closing screen as a destination carrying one required boolean,
 * teenagerMode, in its path. invoke appends the serialized flag to baseRoute. argsFrom restores
 * the flag from a Bundle or a SavedStateHandle into TeenagerCloseScreenDestinationNavArgs. Content
 * unwraps that object and passes only the boolean to TeenagerCloseScreen, together with the
 * destinations navigator and an IAppExternalNavigator taken from the dependencies.
 */
package com.ramcosta.composedestinations.generated.profile.destinations

import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import android.os.Bundle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.syverio.profile.ui.teenager.TeenagerCloseScreen
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

public object TeenagerCloseScreenDestination : BaseRoute(),
    TypedDestinationSpec<TeenagerCloseScreenDestinationNavArgs> {
  override val baseRoute: String = "profile/teenager_close_screen"

  /**
   * The placeholder name must stay identical to the key in arguments and in both argsFrom lookups.
   */
  override val route: String = "$baseRoute/{teenagerMode}"

  override val arguments: List<NamedNavArgument> get() = listOf(
    navArgument("teenagerMode") {
      type = booleanNavType
    }
  )

  @Composable
  override fun DestinationScope<TeenagerCloseScreenDestinationNavArgs>.Content() {
          val deps = buildDependencies()
          val externalNavigator = deps.require<IAppExternalNavigator>()
          // The screen receives the raw flag rather than the args object, so any field added to
          // the args class must also be passed here to reach it.
          val teenagerMode = navArgs.teenagerMode
          TeenagerCloseScreen(
              navigator = externalNavigator,
              destinationsNavigator = destinationsNavigator,
              teenagerMode = teenagerMode,
          )
  }

  public operator fun invoke(teenagerMode: Boolean): Direction = Direction(
      baseRoute + "/${booleanNavType.serializeValue(teenagerMode)}"
  )

  public override operator fun invoke(navArgs: TeenagerCloseScreenDestinationNavArgs): Direction =
      invoke(teenagerMode = navArgs.teenagerMode)

  public override fun argsFrom(bundle: Bundle?): TeenagerCloseScreenDestinationNavArgs {
      // A null result means the key was absent, and it becomes a RuntimeException because the
      // argument has no default.
      val teenagerMode = booleanNavType.safeGet(bundle, "teenagerMode")
              ?: throw RuntimeException("'teenagerMode' argument is mandatory, but was not present!")
      return TeenagerCloseScreenDestinationNavArgs(teenagerMode = teenagerMode)
  }

  public override fun argsFrom(savedStateHandle: SavedStateHandle):
      TeenagerCloseScreenDestinationNavArgs {
      // Applies the same mandatory rule when arguments come from a SavedStateHandle instead of a
      // Bundle.
      val teenagerMode = booleanNavType.get(savedStateHandle, "teenagerMode")
              ?: throw RuntimeException("'teenagerMode' argument is mandatory, but was not present!")
      return TeenagerCloseScreenDestinationNavArgs(teenagerMode = teenagerMode)
  }

  override fun toString(): String = "TeenagerCloseScreenDestination"
}
