/*
 * Defines a destination with no arguments, so its route is just its base route. Its content builds
 * the bookstore screen from dependencies registered with the navigation host. Invoking the object
 * returns the object itself as the Direction to navigate to.
 */
package com.ramcosta.composedestinations.generated.bookstore.destinations

import androidx.compose.runtime.Composable
import com.syverio.book_store.ui.BookStoreScreen
import com.syverio.runtime.nav.IAppBottomNavController
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.animations.defaults.DefaultFadingTransitions
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainerImpl
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

public object BookStoreScreenDestination : BaseRoute(), DirectionDestinationSpec {

    override val baseRoute: String = "bookstore/book_store_screen"

    override val route: String = baseRoute

    override val style: DestinationStyle = DefaultFadingTransitions

    /**
     * There are no arguments to encode, so the object is its own Direction and navigation always
     * uses the fixed route.
     */
    public operator fun invoke(): Direction =  this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // The cast assumes the container built for this entry is the library's implementation,
        // which exposes require; any other container type fails here with ClassCastException.
        val dependenciesContainer = buildDependencies() as DestinationDependenciesContainerImpl<*>
        BookStoreScreen(
            appExternalNavigator = dependenciesContainer.require(IAppExternalNavigator::class, false),
            navController = dependenciesContainer.require(IAppBottomNavController::class, false),
            navigator = destinationsNavigator
        )
    }

    override fun toString(): String {
        return "BookStoreScreenDestination"
    }
}
