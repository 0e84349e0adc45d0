/*
 * Describes the settings screen as a navigation destination that carries one required boolean,
 * isLogin, as a path segment. Callers build a Direction through invoke, which writes the
 * serialized flag after baseRoute. The navigation library later reads the flag back through
 * argsFrom, from either a Bundle or a SavedStateHandle. Content resolves an IAppExternalNavigator
 * from the destination's dependencies and passes it, the destinations navigator and the parsed
 * arguments to ProfileSettingScreen.
 */
package com.ramcosta.composedestinations.generated.profile.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.syverio.profile.ui.setting.ProfileSettingScreen
import com.syverio.profile.ui.setting.ProfileSettingScreenNavArgs
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

public object ProfileSettingScreenDestination : BaseRoute(),
    TypedDestinationSpec<ProfileSettingScreenNavArgs> {
  override val baseRoute: String = "profile/profile_setting_screen"

  /**
   * The {isLogin} placeholder must match the name declared in arguments and read in argsFrom, or
   * the value is not found.
   */
  override val route: String = "$baseRoute/{isLogin}"

  override val arguments: List<NamedNavArgument> get() = listOf(
    navArgument("isLogin") {
      type = booleanNavType
    }
  )

  @Composable
  override fun DestinationScope<ProfileSettingScreenNavArgs>.Content() {
          val deps = buildDependencies()
          val externalNavigator = deps.require<IAppExternalNavigator>()
          val navArgs = this.navArgs
          ProfileSettingScreen(
              externalNavigator = externalNavigator,
              navigator = destinationsNavigator,
              navArgs = navArgs,
          )
  }

  public operator fun invoke(isLogin: Boolean): Direction = Direction(
      baseRoute + "/${booleanNavType.serializeValue(isLogin)}"
  )

  /**
   * Delegates to the boolean overload so both entry points produce the same route string.
   */
  public override operator fun invoke(navArgs: ProfileSettingScreenNavArgs): Direction = invoke(isLogin =
      navArgs.isLogin
  )

  public override fun argsFrom(bundle: Bundle?): ProfileSettingScreenNavArgs {
      // A missing value makes safeGet yield null, which becomes a RuntimeException rather than a
      // default.
      val isLogin = booleanNavType.safeGet(bundle, "isLogin")
              ?: throw RuntimeException("'isLogin' argument is mandatory, but was not present!")
      return ProfileSettingScreenNavArgs(isLogin = isLogin)
  }

  public override fun argsFrom(savedStateHandle: SavedStateHandle): ProfileSettingScreenNavArgs {
      val isLogin = booleanNavType.get(savedStateHandle, "isLogin")
              ?: throw RuntimeException("'isLogin' argument is mandatory, but was not present!")
      return ProfileSettingScreenNavArgs(isLogin = isLogin)
  }

  override fun toString(): String = "ProfileSettingScreenDestination"
}
