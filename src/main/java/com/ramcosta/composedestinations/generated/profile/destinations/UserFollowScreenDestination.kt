/*
 * Describes the destination for UserFollowScreen, whose single pageIndex argument travels as an
 * optional query parameter that defaults to 0. invoke builds the query string, and arguments
 * registers the int type and its default with the navigation host. Content passes the parsed page
 * index and the navigator to the screen. argsFrom reads the value back from a Bundle or a
 * SavedStateHandle.
 */
package com.ramcosta.composedestinations.generated.profile.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.syverio.profile.ui.follow.UserFollowScreen
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

public object UserFollowScreenDestination : BaseRoute(),
    TypedDestinationSpec<UserFollowScreenDestinationNavArgs> {
    override val baseRoute: String = "profile/user_follow_screen"

    /**
     * pageIndex is a query parameter rather than a path segment, so a route without ?pageIndex
     * still matches and falls back to the declared default.
     */
    public override val route: String = baseRoute + "?pageIndex={pageIndex}"

    public override operator fun invoke(navArgs: UserFollowScreenDestinationNavArgs): Direction =
        invoke(navArgs.pageIndex)

    /**
     * pageIndex is always written, even when it is 0. For example, invoke() produces baseRoute +
     * "?pageIndex=" followed by the serialized 0.
     */
    public operator fun invoke(pageIndex: Int = 0): Direction {
        return Direction(baseRoute + "?pageIndex=" + intNavType.serializeValue(pageIndex))
    }

    public override val arguments: List<NamedNavArgument> = listOf(
        navArgument("pageIndex") {
            type = intNavType
            // Keep this in step with the 0 defaults in invoke and in
            // UserFollowScreenDestinationNavArgs.
            defaultValue = 0
        }
    )

    @Composable
    public override fun DestinationScope<UserFollowScreenDestinationNavArgs>.Content() {
        UserFollowScreen(
            initialPage = navArgs.pageIndex,
            navigator = destinationsNavigator
        )
    }

    /**
     * A default is declared, so the host normally supplies pageIndex. If the value is still
     * missing, this throws instead of falling back to 0.
     */
    public override fun argsFrom(bundle: Bundle?): UserFollowScreenDestinationNavArgs {
        val _pageIndex =
                    intNavType.safeGet(bundle, "pageIndex") ?: throw RuntimeException("'pageIndex' argument is not mandatory and not nullable but was not present!")
        return UserFollowScreenDestinationNavArgs(
                pageIndex = _pageIndex
            )
    }

    public override fun argsFrom(savedStateHandle: SavedStateHandle):
        UserFollowScreenDestinationNavArgs {
        val _pageIndex =
                    intNavType.get(savedStateHandle, "pageIndex") ?: throw RuntimeException("'pageIndex' argument is not mandatory and not nullable but was not present!")
        return UserFollowScreenDestinationNavArgs(
                pageIndex = _pageIndex
            )
    }

    override fun toString(): String = "UserFollowScreenDestination"
}
