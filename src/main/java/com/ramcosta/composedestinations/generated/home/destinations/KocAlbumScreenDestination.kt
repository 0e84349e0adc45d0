/*
 * Describes a navigation destination for the album screen, identified by a single required string,
 * itemId, that travels as one path segment. invoke serializes itemId into the route, and argsFrom
 * reads it back from a Bundle or a SavedStateHandle, throwing if it is absent. Content passes the
 * item id, an external navigator taken from the dependency container and the destination navigator
 * to KocAlbumScreen.
 */
package com.ramcosta.composedestinations.generated.home.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.syverio.home.ui.album.KocAlbumScreen
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainer
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainerImpl
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

public object KocAlbumScreenDestination : BaseRoute(), TypedDestinationSpec<KocAlbumScreenDestinationNavArgs> {
    /**
     * The {itemId} placeholder must keep the same name as the navArgument and the keys read in
     * both argsFrom overloads.
     */
    override val route: String = "home/koc_album_screen/{itemId}"

    override val baseRoute: String = "home/koc_album_screen"

    override val arguments: List<NamedNavArgument> get() = listOf(navArgument("itemId") {
            type = stringNavType
        })

    @Composable
    override fun DestinationScope<KocAlbumScreenDestinationNavArgs>.Content() {
        // The container is typed as the interface first and only cast where require is called; a
        // different implementation would throw ClassCastException at that cast.
        val dependencyContainer: DestinationDependenciesContainer = buildDependencies()
        KocAlbumScreen(
            navArgs.itemId,
            (dependencyContainer as DestinationDependenciesContainerImpl<*>)
                .require(IAppExternalNavigator::class, false),
            destinationsNavigator
        )
    }

    override operator fun invoke(navArgs: KocAlbumScreenDestinationNavArgs): Direction =
            invoke(
        itemId = navArgs.itemId)

    /**
     * For itemId "42", the route is home/koc_album_screen followed by one segment holding the
     * serialized form of "42". The typed overload above delegates here.
     */
    public operator fun invoke(itemId: String): Direction = Direction(route = "home/koc_album_screen" +
            "/${stringNavType.serializeValue("itemId", itemId)}")

    /**
     * The bundle may be null and is passed as is to safeGet. A missing itemId throws a
     * RuntimeException naming the key instead of returning partial args.
     */
    override fun argsFrom(bundle: Bundle?): KocAlbumScreenDestinationNavArgs {
        val itemId : String?
        bundle.apply {
            itemId =
                stringNavType.safeGet(this, "itemId")
            if (itemId == null) {
                throw RuntimeException("'itemId' argument is mandatory, but was not present!")
            }
        }
        return KocAlbumScreenDestinationNavArgs(itemId!!)
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): KocAlbumScreenDestinationNavArgs {
        val itemId : String?
        savedStateHandle.apply {
            itemId =
                stringNavType.get(this, "itemId")
            if (itemId == null) {
                throw RuntimeException("'itemId' argument is mandatory, but was not present!")
            }
        }
        // The null check above guarantees that this !! never throws.
        return KocAlbumScreenDestinationNavArgs(itemId!!)
    }

    public override fun toString(): String = "KocAlbumScreenDestination"
}
