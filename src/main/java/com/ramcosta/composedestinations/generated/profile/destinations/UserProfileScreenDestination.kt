/*
 * Describes the destination that shows UserProfileScreen for one user, identified by a userId
 * carried as a required path segment. invoke serializes the id after baseRoute, and arguments
 * declares it as a string type. Content passes the id to the screen, together with an
 * IAppExternalNavigator taken from the dependency container and the destinations navigator. The
 * argsFrom overloads read the id back from a Bundle or a SavedStateHandle and throw if it is
 * absent.
 */
package com.ramcosta.composedestinations.generated.profile.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.syverio.profile.ui.profile.UserProfileScreen
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainerImpl
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

public object UserProfileScreenDestination :
    BaseRoute(),
    TypedDestinationSpec<UserProfileScreenDestinationNavArgs> {
    override val baseRoute: String = "profile/user_profile_screen"

    /**
     * The {userId} placeholder must match the key used in arguments and in both argsFrom
     * overloads.
     */
    public override val route: String =
        baseRoute + "/{userId}"

    public override operator fun invoke(navArgs: UserProfileScreenDestinationNavArgs): Direction
        = invoke(navArgs.userId)

    public operator fun invoke(userId: String): Direction {
        // The string serializer is given the key "userId" as well as the value.
        return Direction(baseRoute + "/" +
            stringNavType.serializeValue("userId", userId))
    }

    public override val arguments: List<NamedNavArgument> = listOf(
        navArgument("userId") {
            type = stringNavType
        }
    )

    @Composable
    public override fun DestinationScope<UserProfileScreenDestinationNavArgs>.Content() {
        // The container is cast to DestinationDependenciesContainerImpl so that require can look
        // up the navigator by its class.
        val dependenciesContainer = buildDependencies()

        // The id is passed first here, followed by the external navigator and then
        // destinationsNavigator, matching UserProfileScreen's positional parameter order.
        UserProfileScreen(
            navArgs.userId,
            (dependenciesContainer as DestinationDependenciesContainerImpl<*>)
                .require(IAppExternalNavigator::class, false),
            destinationsNavigator
        )
    }

    /**
     * If userId is missing, this ends in a RuntimeException naming the key. The SavedStateHandle
     * overload below behaves the same way.
     */
    public override fun argsFrom(bundle: Bundle?): UserProfileScreenDestinationNavArgs {
        val _userId =
                    stringNavType.safeGet(bundle, "userId") ?: throw RuntimeException("'userId' argument is mandatory, but was not present!")
        return UserProfileScreenDestinationNavArgs(
                userId = _userId
            )
    }

    public override fun argsFrom(savedStateHandle: SavedStateHandle):
        UserProfileScreenDestinationNavArgs {
        val _userId =
                    stringNavType.get(savedStateHandle, "userId") ?: throw RuntimeException("'userId' argument is mandatory, but was not present!")
        return UserProfileScreenDestinationNavArgs(
                userId = _userId
            )
    }

    override fun toString(): String = "UserProfileScreenDestination"
}
