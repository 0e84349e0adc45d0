/*
 * Declares a destination with no arguments at a fixed route that shows the classification screen
 * with fading transitions. It passes the screen an external navigator resolved from the
 * destination's dependency container, plus the destinations navigator from scope.
 */
package com.ramcosta.composedestinations.generated.bookstore.destinations

import androidx.compose.runtime.Composable
import com.syverio.book_store.classification.ClassificationScreen
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.animations.defaults.DefaultFadingTransitions
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainerImpl
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

public object ClassificationScreenDestination : BaseRoute(), DirectionDestinationSpec {

    override val baseRoute: String = "bookstore/classification_screen"

    override val route: String = baseRoute

    override val style: DestinationStyle = DefaultFadingTransitions

    /**
     * With no arguments, navigation to this screen uses the object itself as its Direction.
     */
    public operator fun invoke(): Direction =  this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // The external navigator must be registered in the dependencies built for this entry; the
        // cast also assumes the library's container implementation.
        ClassificationScreen(
            appExternalNavigator = (buildDependencies() as DestinationDependenciesContainerImpl<*>).require(IAppExternalNavigator::class, false),
            navigator = destinationsNavigator
        )
    }

    override fun toString(): String {
        return "ClassificationScreenDestination"
    }
}
