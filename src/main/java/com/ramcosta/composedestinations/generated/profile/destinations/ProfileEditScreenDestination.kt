/*
 * Declares the profile edit destination, whose route carries two mandatory string path arguments,
 * imgUrl and nickName. invoke serializes both values into a Direction, and arguments declares both
 * as string types. The two argsFrom overloads read them back from a Bundle or a SavedStateHandle
 * into ProfileEditNavArgs, which Content passes on to ProfileEditScreen.
 */
package com.ramcosta.composedestinations.generated.profile.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.syverio.profile.ui.profileedit.ProfileEditNavArgs
import com.syverio.profile.ui.profileedit.ProfileEditScreen
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

public object ProfileEditScreenDestination : BaseRoute(),
    TypedDestinationSpec<ProfileEditNavArgs> {

    override val baseRoute: String = "profile/profile_edit_screen"

    /**
     * The placeholder order must match the order invoke writes the values: invoke("pic", "nick")
     * yields profile/profile_edit_screen/ followed by the serialized pic, a slash, and the
     * serialized nick.
     */
    override val route: String = "$baseRoute/{imgUrl}/{nickName}"

    @Composable
    override fun DestinationScope<ProfileEditNavArgs>.Content() {
        ProfileEditScreen(
            navigator = destinationsNavigator,
            navArgs = navArgs
        )
    }

    /**
     * Both values are required; if either read comes back null, a RuntimeException naming that
     * argument is thrown instead of building partial args.
     */
    override fun argsFrom(bundle: Bundle?): ProfileEditNavArgs =
        ProfileEditNavArgs(
            stringNavType.safeGet(bundle, "imgUrl")
                ?: throw RuntimeException("'imgUrl' argument is mandatory, but was not present!"),
            stringNavType.safeGet(bundle, "nickName")
                ?: throw RuntimeException("'nickName' argument is mandatory, but was not present!")
        )

    /**
     * Applies the same checks as the Bundle overload; navArgs(Class, SavedStateHandle) in
     * NavArgsGetters reaches this overload.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): ProfileEditNavArgs =
        ProfileEditNavArgs(
            stringNavType.get(savedStateHandle, "imgUrl")
                ?: throw RuntimeException("'imgUrl' argument is mandatory, but was not present!"),
            stringNavType.get(savedStateHandle, "nickName")
                ?: throw RuntimeException("'nickName' argument is mandatory, but was not present!")
        )

    /**
     * Being a getter, it builds a new list on each access; the names must match the route's
     * placeholders.
     */
    override val arguments: List<NamedNavArgument>
        get() {
            return listOf(navArgument("imgUrl") { type = stringNavType },
                navArgument("nickName") { type = stringNavType })
        }

    /**
     * Unpacks the args object so both entry points share one route builder.
     */
    override fun invoke(navArgs: ProfileEditNavArgs): Direction =
        invoke(navArgs.imgUrl, navArgs.nickName)

    public operator fun invoke(imgUrl: String, nickName: String): Direction = Direction(
        "$baseRoute/${stringNavType.serializeValue("imgUrl", imgUrl)}/${stringNavType.serializeValue("nickName", nickName)}"
    )

    override fun toString(): String = "ProfileEditScreenDestination"
}
