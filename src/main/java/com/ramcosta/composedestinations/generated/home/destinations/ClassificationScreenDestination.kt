/*
 * Describes a navigation destination for the classification screen with a fixed route and no
 * arguments. That is why invoke can return the object itself as the Direction. Content pulls an
 * external navigator from the dependency container and hands it, with the destination navigator,
 * to the screen.
 */
package com.ramcosta.composedestinations.generated.home.destinations

import androidx.compose.runtime.Composable
import com.syverio.home.classification.ClassificationScreen
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.animations.defaults.DefaultFadingTransitions
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainerImpl
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

public object ClassificationScreenDestination : BaseRoute(), DirectionDestinationSpec {
    override val route: String = "home/classification_screen"

    override val baseRoute: String = "home/classification_screen"

    override val style: DestinationStyle = DefaultFadingTransitions

    /**
     * No arguments are needed, so the destination itself serves as the Direction and no route
     * string is assembled.
     */
    public operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // Fails with ClassCastException if buildDependencies returns a container of another
        // implementation.
        ClassificationScreen(
            (buildDependencies() as DestinationDependenciesContainerImpl<*>)
                .require(IAppExternalNavigator::class, false),
            destinationsNavigator
        )
    }

    public override fun toString(): String = "ClassificationScreenDestination"
}
