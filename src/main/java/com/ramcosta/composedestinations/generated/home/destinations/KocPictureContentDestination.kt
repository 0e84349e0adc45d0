/*
 * Describes a navigation destination whose route carries one required string argument, kocId.
 * invoke turns a kocId into a Direction. The navigation host matches that Direction against route
 * and arguments, and Content then reads navArgs and shows KocPictureContent. The two argsFrom
 * overloads rebuild the argument holder from saved state and throw when kocId is absent.
 */
package com.ramcosta.composedestinations.generated.home.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.syverio.home.ui.profile.picture.KocPictureContent
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainerImpl
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

public object KocPictureContentDestination : BaseRoute(),
    TypedDestinationSpec<KocPictureContentDestinationNavArgs> {
  public override val baseRoute: String = "home/koc_picture_content"

  /**
   * Delegates to the string overload, so both entry points build the same route.
   */
  public override operator fun invoke(navArgs: KocPictureContentDestinationNavArgs): Direction {
    return this(navArgs.kocId)
  }

  public operator fun invoke(kocId: String): Direction {
    // kocId is encoded by stringNavType before it becomes the path segment, so kocId "42" yields
    // "home/koc_picture_content/42".
    return Direction("$baseRoute/${stringNavType.serializeValue("kocId", kocId)}")
  }

  /**
   * The {kocId} placeholder, the navArgument name and the keys read in argsFrom must all match, or
   * the value is not found.
   */
  public override val route: String = "home/koc_picture_content/{kocId}"

  public override val arguments: List<NamedNavArgument>
    get() {
      return listOf(
          navArgument("kocId") {
            type = stringNavType
          }
      )
    }

  /**
   * This function will not compile if [com.syverio.home.ui.profile.picture.KocPictureContent]'s
   * parameters change. Run KSP to update.
   */
  @Composable
  public override fun DestinationScope<KocPictureContentDestinationNavArgs>.Content() {
    // The external navigator comes from this container, not from navArgs, and arguments are passed
    // by position: here destinationsNavigator is second and the external navigator third.
    val dependenciesContainer = buildDependencies()
    KocPictureContent(
        navArgs.kocId,
        destinationsNavigator,
        (dependenciesContainer as DestinationDependenciesContainerImpl<*>)
            .require(IAppExternalNavigator::class, false)
    )
  }

  public override fun argsFrom(bundle: Bundle?): KocPictureContentDestinationNavArgs {
    val savedKocId = stringNavType.safeGet(bundle, "kocId")
    // kocId has no default value, so a null read is treated as an error rather than producing an
    // empty holder.
    if (savedKocId == null) {
      throw RuntimeException("'kocId' argument is mandatory, but was not present!")
    } else {
      return KocPictureContentDestinationNavArgs(
          kocId = savedKocId,
      )
    }
  }

  public override fun argsFrom(savedStateHandle: SavedStateHandle):
      KocPictureContentDestinationNavArgs {
    // Same rule as the Bundle overload, applied when arguments are read through a
    // SavedStateHandle.
    val savedKocId = stringNavType.get(savedStateHandle, "kocId")
    if (savedKocId == null) {
      throw RuntimeException("'kocId' argument is mandatory, but was not present!")
    } else {
      return KocPictureContentDestinationNavArgs(
          kocId = savedKocId,
      )
    }
  }

  public override fun toString(): String = "KocPictureContentDestination"
}
