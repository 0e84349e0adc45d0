/*
 * Defines the VerifyScreen destination, whose three arguments travel as path segments of the
 * route. The invoke overloads build a concrete path from plain values or from a
 * VerifyScreenNavArgs. The arguments list tells the navigation library how to parse each
 * placeholder, and the two argsFrom functions rebuild VerifyScreenNavArgs from a Bundle or a
 * SavedStateHandle. Content resolves an IAppExternalNavigator dependency and passes it to the
 * screen with the navigator and the parsed arguments.
 */
package com.ramcosta.composedestinations.generated.auth.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.syverio.auth.ui.login.verify.VerifyScreen
import com.syverio.auth.ui.login.verify.VerifyScreenNavArgs
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainerImpl
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

public object VerifyScreenDestination : BaseRoute(), TypedDestinationSpec<VerifyScreenNavArgs> {
  override val baseRoute: String = "auth/verify_screen"

  /**
   * Placeholder names and their order must match the arguments list and the path built by invoke.
   * All three are path segments, so none is optional.
   */
  override val route: String = "$baseRoute/{phoneNumber}/{dst}/{backToSaveState}"

  /**
   * This is a getter, so a new list is built on each read. The string or boolean type given for
   * each name decides how that segment is parsed.
   */
  override val arguments: List<NamedNavArgument>
    get() = listOf(
      navArgument("phoneNumber") {
        type = stringNavType
      },
      navArgument("dst") {
        type = stringNavType
      },
      navArgument("backToSaveState") {
        type = booleanNavType
      },
    )

  /**
   * Serializes each value with the same nav type that later parses it and appends the segments in
   * route order, giving baseRoute/<phoneNumber>/<dst>/<backToSaveState>.
   */
  public operator fun invoke(
    phoneNumber: String,
    dst: String,
    backToSaveState: Boolean,
  ): Direction = Direction(
    baseRoute
        + "/${stringNavType.serializeValue("phoneNumber",
    phoneNumber)}/${stringNavType.serializeValue("dst", dst)}/${booleanNavType.serializeValue(backToSaveState)}"
  )

  /**
   * Delegates to the value-based overload, so both entry points produce identical paths.
   */
  public override operator fun invoke(navArgs: VerifyScreenNavArgs): Direction =
      this.invoke(navArgs.phoneNumber, navArgs.dst, navArgs.backToSaveState)

  @Composable
  override fun DestinationScope<VerifyScreenNavArgs>.Content() {
    VerifyScreen(
      (buildDependencies() as DestinationDependenciesContainerImpl<*>)
        .require<IAppExternalNavigator>(IAppExternalNavigator::class, false),
      destinationsNavigator,
      navArgs,
    )
  }

  /**
   * A missing value for any of the three names throws a RuntimeException naming that argument
   * instead of falling back to a default.
   */
  public override fun argsFrom(bundle: Bundle?): VerifyScreenNavArgs = VerifyScreenNavArgs(
    phoneNumber = stringNavType.safeGet(bundle, "phoneNumber") ?: throw RuntimeException(
      "'phoneNumber' argument is mandatory, but was not present!"
    ),
    dst = stringNavType.safeGet(bundle, "dst") ?: throw RuntimeException(
      "'dst' argument is mandatory, but was not present!"
    ),
    backToSaveState = booleanNavType.safeGet(bundle, "backToSaveState") ?: throw RuntimeException(
      "'backToSaveState' argument is mandatory, but was not present!"
    ),
  )

  /**
   * Applies the same mandatory checks as the Bundle variant, reading through the nav types from
   * the SavedStateHandle instead.
   */
  public override fun argsFrom(savedStateHandle: SavedStateHandle): VerifyScreenNavArgs =
      VerifyScreenNavArgs(
    phoneNumber = stringNavType.get(savedStateHandle, "phoneNumber") ?: throw RuntimeException(
      "'phoneNumber' argument is mandatory, but was not present!"
    ),
    dst = stringNavType.get(savedStateHandle, "dst") ?: throw RuntimeException(
      "'dst' argument is mandatory, but was not present!"
    ),
    backToSaveState = booleanNavType.get(savedStateHandle, "backToSaveState") ?: throw
        RuntimeException(
      "'backToSaveState' argument is mandatory, but was not present!"
    ),
  )

  public override fun toString(): String = "VerifyScreenDestination"
}
