/*
 * Describes the navigation destination for KocProfileScreen, keyed by one required string
 * argument, kocId. invoke encodes kocId into a Direction under the base route, and route and
 * arguments tell the host how to read it back. Content passes kocId, the external navigator and
 * destinationsNavigator to the screen. The argsFrom overloads restore the holder and reject a
 * missing value.
 */
package com.ramcosta.composedestinations.generated.home.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.syverio.home.ui.profile.KocProfileScreen
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainerImpl
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

public object KocProfileScreenDestination : BaseRoute(),
    TypedDestinationSpec<KocProfileScreenDestinationNavArgs> {
  public override val baseRoute: String = "home/koc_profile_screen"

  /**
   * Routes through the string overload so the path is always formatted in one place.
   */
  public override operator fun invoke(navArgs: KocProfileScreenDestinationNavArgs): Direction {
    return this(navArgs.kocId)
  }

  public operator fun invoke(kocId: String): Direction {
    // stringNavType encodes kocId first, so kocId "abc" produces "home/koc_profile_screen/abc".
    return Direction("$baseRoute/${stringNavType.serializeValue("kocId", kocId)}")
  }

  /**
   * The {kocId} segment must keep the name used by the navArgument and by argsFrom, otherwise
   * lookups return null.
   */
  public override val route: String = "home/koc_profile_screen/{kocId}"

  public override val arguments: List<NamedNavArgument>
    get() {
      return listOf(
          navArgument("kocId") {
            type = stringNavType
          }
      )
    }

  /**
   * This function will not compile if [com.syverio.home.ui.profile.KocProfileScreen]'s parameters
   * change. Run KSP to update.
   */
  @Composable
  public override fun DestinationScope<KocProfileScreenDestinationNavArgs>.Content() {
    val dependenciesContainer = buildDependencies()
    // The order matches the screen's parameters: kocId first, then the external navigator from the
    // container, then destinationsNavigator.
    KocProfileScreen(
        navArgs.kocId,
        (dependenciesContainer as DestinationDependenciesContainerImpl<*>)
            .require(IAppExternalNavigator::class, false),
        destinationsNavigator
    )
  }

  public override fun argsFrom(bundle: Bundle?): KocProfileScreenDestinationNavArgs {
    val savedKocId = stringNavType.safeGet(bundle, "kocId")
    // Absence of kocId is fatal here because the holder has no default to fall back on.
    if (savedKocId == null) {
      throw RuntimeException("'kocId' argument is mandatory, but was not present!")
    } else {
      return KocProfileScreenDestinationNavArgs(
          kocId = savedKocId,
      )
    }
  }

  public override fun argsFrom(savedStateHandle: SavedStateHandle):
      KocProfileScreenDestinationNavArgs {
    // Same null check as the Bundle path, for arguments read via a SavedStateHandle.
    val savedKocId = stringNavType.get(savedStateHandle, "kocId")
    if (savedKocId == null) {
      throw RuntimeException("'kocId' argument is mandatory, but was not present!")
    } else {
      return KocProfileScreenDestinationNavArgs(
          kocId = savedKocId,
      )
    }
  }

  public override fun toString(): String = "KocProfileScreenDestination"
}
