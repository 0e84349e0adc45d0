/*
 * Describes one navigation destination whose route carries three required path arguments: a
 * boolean mode flag, a password string and a phone string. The invoke overloads build a Direction
 * by appending each serialized value to baseRoute, in the same order as the placeholders in route.
 * The arguments list declares the matching NavTypes so the navigation host can parse those
 * segments back. When the destination is shown, Content reads the parsed args, takes an
 * IAppExternalNavigator from the dependency container and passes everything to
 * TeenagerStep3Screen. The two argsFrom overloads rebuild the args object from a Bundle or a
 * SavedStateHandle, and throw if any value is absent.
 */
package com.ramcosta.composedestinations.generated.profile.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.syverio.profile.ui.teenager.TeenagerStep3Screen
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainerImpl
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

public object TeenagerStep3ScreenDestination :
    BaseRoute(),
    TypedDestinationSpec<TeenagerStep3ScreenDestinationNavArgs> {
    override val baseRoute: String = "profile/teenager_step3_screen"

    /**
     * The placeholder names must match the keys used in arguments and argsFrom. All three are path
     * segments, so none can be left out when navigating.
     */
    public override val route: String =
        baseRoute + "/{teenagerMode}/{password}/{phone}"

    /**
     * Delegates to the three-parameter overload, so both ways of navigating produce the same route
     * string.
     */
    public override operator fun invoke(navArgs: TeenagerStep3ScreenDestinationNavArgs): Direction
        = invoke(navArgs.teenagerMode, navArgs.password, navArgs.phone)

    public operator fun invoke(
        teenagerMode: Boolean,
        password: String,
        phone: String,
    ): Direction {
        // Segments are joined in the order teenagerMode, password, phone to line up with route.
        // The string serializer also receives the argument name, while the boolean one takes only
        // the value.
        return Direction(baseRoute + "/" + booleanNavType.serializeValue(teenagerMode) + "/" +
            stringNavType.serializeValue("password", password) + "/" +
            stringNavType.serializeValue("phone", phone))
    }

    /**
     * No entry sets a defaultValue, which matches argsFrom treating every argument as mandatory.
     */
    public override val arguments: List<NamedNavArgument> = listOf(
        navArgument("teenagerMode") {
            type = booleanNavType
        },
        navArgument("password") {
            type = stringNavType
        },
        navArgument("phone") {
            type = stringNavType
        }
    )

    @Composable
    public override fun DestinationScope<TeenagerStep3ScreenDestinationNavArgs>.Content() {
        // The container is cast to DestinationDependenciesContainerImpl below because require is
        // called on that type.
        val dependenciesContainer = buildDependencies()
        // Destructuring follows the data class's declaration order: teenagerMode, password, phone.
        val (teenagerMode, password, phone) = navArgs

        // Arguments are passed positionally, so their order must match TeenagerStep3Screen's
        // parameter list.
        TeenagerStep3Screen(
            (dependenciesContainer as DestinationDependenciesContainerImpl<*>)
                .require(IAppExternalNavigator::class, false),
            destinationsNavigator,
            teenagerMode,
            password,
            phone
        )
    }

    /**
     * The bundle parameter is nullable. A missing value for any key raises a RuntimeException
     * naming that key, rather than returning a partly filled args object.
     */
    public override fun argsFrom(bundle: Bundle?): TeenagerStep3ScreenDestinationNavArgs {
        val _teenagerMode =
                    booleanNavType.safeGet(bundle, "teenagerMode") ?: throw RuntimeException("'teenagerMode' argument is mandatory, but was not present!")
        val _password =
                    stringNavType.safeGet(bundle, "password") ?: throw RuntimeException("'password' argument is mandatory, but was not present!")
        val _phone =
                    stringNavType.safeGet(bundle, "phone") ?: throw RuntimeException("'phone' argument is mandatory, but was not present!")
        return TeenagerStep3ScreenDestinationNavArgs(
                teenagerMode = _teenagerMode,
                password = _password,
                phone = _phone
            )
    }

    /**
     * Applies the same per-key checks and error messages as the Bundle overload, but reads the
     * values from a SavedStateHandle.
     */
    public override fun argsFrom(savedStateHandle: SavedStateHandle):
        TeenagerStep3ScreenDestinationNavArgs {
        val _teenagerMode =
                    booleanNavType.get(savedStateHandle, "teenagerMode") ?: throw RuntimeException("'teenagerMode' argument is mandatory, but was not present!")
        val _password =
                    stringNavType.get(savedStateHandle, "password") ?: throw RuntimeException("'password' argument is mandatory, but was not present!")
        val _phone =
                    stringNavType.get(savedStateHandle, "phone") ?: throw RuntimeException("'phone' argument is mandatory, but was not present!")
        return TeenagerStep3ScreenDestinationNavArgs(
                teenagerMode = _teenagerMode,
                password = _password,
                phone = _phone
            )
    }

    override fun toString(): String = "TeenagerStep3ScreenDestination"
}
