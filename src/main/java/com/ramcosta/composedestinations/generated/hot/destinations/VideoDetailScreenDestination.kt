/*
 * Defines the navigation destination for the video detail screen. It builds route strings from an
 * item id and an optional comment flag, declares the matching navigation arguments, reads them
 * back from a Bundle or SavedStateHandle into VideoDetailScreenDestinationNavArgs, and renders
 * VideoDetailScreen with them. The key names itemId and showComment must match across the route
 * template, the argument list, invoke and both argsFrom methods, because each step looks values up
 * by those strings.
 */
package com.ramcosta.composedestinations.generated.hot.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.syverio.hot.ui.VideoDetailScreen
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

object VideoDetailScreenDestination : BaseRoute(), TypedDestinationSpec<VideoDetailScreenDestinationNavArgs> {
    override val baseRoute = "hot/video_detail_screen"
    /**
     * itemId is a required path segment, while showComment is a query parameter, so a route may
     * leave it out and fall back to the default declared in arguments.
     */
    override val route = "$baseRoute/{itemId}?showComment={showComment}"

    override fun invoke(navArgs: VideoDetailScreenDestinationNavArgs): Direction = invoke(
        itemId = navArgs.itemId,
        showComment = navArgs.showComment
    )

    operator fun invoke(itemId: String, showComment: Boolean = false): Direction {
        // Serializes each value through the same nav types declared in arguments, so the built
        // string parses back into the same values when argsFrom reads it.
        return Direction("$baseRoute/${stringNavType.serializeValue("itemId", itemId)}?showComment=${booleanNavType.serializeValue(showComment)}")
    }

    override val arguments: List<NamedNavArgument> = listOf(
        navArgument("itemId") {
            type = stringNavType
        },
        navArgument("showComment") {
            type = booleanNavType
            // Matches the data class default of false, so a route without the query parameter
            // still gives showComment a value.
            defaultValue = false
        }
    )

    @Composable
    override fun DestinationScope<VideoDetailScreenDestinationNavArgs>.Content() {
        val dependenciesContainer = buildDependencies()
        // Destructuring follows the NavArgs property order: itemId first, then showComment.
        val (itemId, showComment) = navArgs
        VideoDetailScreen(
        appExternalNavigator = dependenciesContainer.require<IAppExternalNavigator>(false),
        navigator = destinationsNavigator,
        itemId = itemId,
        showComment = showComment)

    }

    /**
     * A missing itemId throws instead of producing a blank id. showComment also throws when
     * absent, so reading it depends on the declared default having been applied to the bundle.
     */
    override fun argsFrom(bundle: Bundle?): VideoDetailScreenDestinationNavArgs {
        return VideoDetailScreenDestinationNavArgs(
            itemId = stringNavType.safeGet(bundle, "itemId") ?: throw RuntimeException("'itemId' argument is mandatory, but was not present!"),
            showComment = booleanNavType.safeGet(bundle, "showComment") ?: throw RuntimeException("'showComment' argument is " +
                "not mandatory and not nullable but was not present!")
        )
    }

    /**
     * Applies the same key names and the same missing-value rules as the Bundle overload.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle):
            VideoDetailScreenDestinationNavArgs {
        return VideoDetailScreenDestinationNavArgs(
            itemId = stringNavType.get(savedStateHandle, "itemId") ?: throw RuntimeException("'itemId' argument is mandatory, but was not present!"),
            showComment = booleanNavType.get(savedStateHandle, "showComment") ?: throw RuntimeException("'showComment' argument is " +
                "not mandatory and not nullable but was not present!")
        )
    }

    /**
     * Returns a fixed, readable name instead of the default object identity string.
     */
    override fun toString(): String = "VideoDetailScreenDestination"
}
