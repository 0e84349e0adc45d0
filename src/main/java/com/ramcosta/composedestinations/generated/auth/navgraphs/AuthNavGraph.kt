/*
 * Defines the auth navigation graph, which holds three destinations and starts at the login
 * screen. Its route pattern carries src, dst and backToSaveState as path segments and toastMsg as
 * a query parameter. invoke turns arguments into a Direction by serializing them into the
 * pattern's slots. The two argsFrom functions read the same keys back from a Bundle or a
 * SavedStateHandle. arguments declares the type of each key, and the toastMsg default, for the
 * navigation library.
 */
package com.ramcosta.composedestinations.generated.auth.navgraphs

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.syverio.auth.AuthGraphNavArgs
import com.ramcosta.composedestinations.generated.auth.destinations.ChangePwdScreenDestination
import com.ramcosta.composedestinations.generated.auth.destinations.LoginScreenDestination
import com.ramcosta.composedestinations.generated.auth.destinations.VerifyScreenDestination
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ramcosta.composedestinations.spec.TypedNavGraphSpec
import com.ramcosta.composedestinations.spec.TypedRoute

public object AuthNavGraph : BaseRoute(), TypedNavGraphSpec<AuthGraphNavArgs, Unit> {

    override val defaultTransitions: DestinationStyle.Animated? = null

    override val startRoute: TypedRoute<Unit> = LoginScreenDestination

    override val baseRoute: String = "auth/auth"

    /**
     * The three path arguments are required, but toastMsg may be left out of a route. It then
     * takes the empty default declared in arguments.
     */
    override val route: String = "$baseRoute/{src}/{dst}/{backToSaveState}?toastMsg={toastMsg}"

    override val destinations: List<TypedDestinationSpec<*>>
        get() = listOf(
            ChangePwdScreenDestination,
            LoginScreenDestination,
            VerifyScreenDestination,
        )

    /**
     * Delegates to the explicit overload, so both entry points build the route string the same
     * way.
     */
    override operator fun invoke(navArgs: AuthGraphNavArgs): Direction =
        invoke(
            src = navArgs.src,
            dst = navArgs.dst,
            backToSaveState = navArgs.backToSaveState,
            toastMsg = navArgs.toastMsg
        )

    /**
     * The pieces are joined in the same order as the placeholders in route, so changing one needs
     * the other changed to match. The toastMsg default of empty matches defaultValue in arguments.
     */
    public operator fun invoke(
        src: String,
        dst: String,
        backToSaveState: Boolean,
        toastMsg: String = ""
    ): Direction =
        Direction(
            baseRoute + "/" +
                stringNavType.serializeValue("src", src) + "/" +
                stringNavType.serializeValue("dst", dst) + "/" +
                booleanNavType.serializeValue(backToSaveState) + "?toastMsg=" +
                stringNavType.serializeValue("toastMsg", toastMsg)
        )

    public override fun argsFrom(bundle: Bundle?): AuthGraphNavArgs? {

        // Any read that yields null makes the function return null at once, even for toastMsg,
        // which has a default. A caller therefore gets either complete args or none.
        val src = stringNavType.safeGet(bundle, "src") as String? ?: return null
        val dst = stringNavType.safeGet(bundle, "dst") as String? ?: return null
        val backToSaveState = booleanNavType.safeGet(bundle, "backToSaveState") as Boolean? ?: return null
        val toastMsg = stringNavType.safeGet(bundle, "toastMsg") as String? ?: return null

        return AuthGraphNavArgs(
            src = src,
            dst = dst,
            backToSaveState = backToSaveState,
            toastMsg = toastMsg
        )
    }

    public override fun argsFrom(savedStateHandle: SavedStateHandle): AuthGraphNavArgs? {

        // Uses the same keys that AuthGraphNavArgs.toSavedStateHandle writes, so a handle built
        // there is read back field for field.
        val src = stringNavType.get(savedStateHandle, "src") as String? ?: return null
        val dst = stringNavType.get(savedStateHandle, "dst") as String? ?: return null
        val backToSaveState = booleanNavType.get(savedStateHandle, "backToSaveState") as Boolean? ?: return null
        val toastMsg = stringNavType.get(savedStateHandle, "toastMsg") as String? ?: return null

        return AuthGraphNavArgs(
            src = src,
            dst = dst,
            backToSaveState = backToSaveState,
            toastMsg = toastMsg
        )
    }

    /**
     * Each argument name must match a placeholder in route and a key read in argsFrom. The getter
     * builds a new list on every access.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("src") {
                type = stringNavType
            },
            navArgument("dst") {
                type = stringNavType
            },
            navArgument("backToSaveState") {
                type = booleanNavType
            },
            navArgument("toastMsg") {
                type = stringNavType
                // With this default, a route that leaves off the toastMsg query still resolves and
                // yields an empty message.
                defaultValue = ""
            }
        )

    override fun toString(): String {
        return "AuthNavGraph"
    }
}
