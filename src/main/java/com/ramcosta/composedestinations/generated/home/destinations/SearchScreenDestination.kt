/*
 * Defines the search screen destination, which carries one string argument, defaultTabText, as a
 * query parameter. To navigate there, invoke serializes the value into the route as a Direction.
 * On arrival, argsFrom reads it back from a Bundle or SavedStateHandle into
 * SearchScreenDestinationNavArgs. Content then passes it to SearchScreen as the initial tab,
 * together with the external navigator from the dependency container and the scope's navigator.
 * The same default string appears in the argument declaration, the invoke parameter and the data
 * class, so all three must stay in step.
 */
package com.ramcosta.composedestinations.generated.home.destinations

import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import android.os.Bundle
import com.syverio.home.search.SearchScreen
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.animations.defaults.DefaultFadingTransitions
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainerImpl
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

public object SearchScreenDestination : BaseRoute(), TypedDestinationSpec<SearchScreenDestinationNavArgs>
    {
    /**
     * The name in braces must match the query parameter name that invoke writes and that argsFrom
     * reads.
     */
    public override val route: String = "home/search_screen?defaultTabText={defaultTabText}"

    public override val baseRoute: String = "home/search_screen"

    public override val style: DestinationStyle = DefaultFadingTransitions

    public override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("defaultTabText") {
                this.type = stringNavType
                this.defaultValue = "短故事"
            }
            )

    @Composable
    public override fun DestinationScope<SearchScreenDestinationNavArgs>.Content() {
        val dependenciesContainer = buildDependencies()
        SearchScreen(
            initialTab = navArgs.defaultTabText,
            appExternalNavigator = (dependenciesContainer as DestinationDependenciesContainerImpl<*>)
                .require(IAppExternalNavigator::class, false),
            navigator = destinationsNavigator,
        )
    }

    /**
     * When the value is absent, this throws a RuntimeException instead of falling back to the
     * default declared in arguments.
     */
    public override fun argsFrom(bundle: Bundle?): SearchScreenDestinationNavArgs {
            val navArgs = SearchScreenDestinationNavArgs(defaultTabText = stringNavType.safeGet(bundle,
                "defaultTabText") ?: throw RuntimeException("'defaultTabText' argument is not mandatory and not nullable but was not present!"),
            )
            return navArgs
        }

    public override fun argsFrom(savedStateHandle: SavedStateHandle): SearchScreenDestinationNavArgs {
            val navArgs = SearchScreenDestinationNavArgs(defaultTabText = stringNavType.get(savedStateHandle,
                "defaultTabText") ?: throw RuntimeException("'defaultTabText' argument is not mandatory and not nullable but was not present!"),
            )
            return navArgs
        }

    /**
     * For example, invoke() with no argument gives the base route followed by ?defaultTabText= and
     * the serialized default string.
     */
    public operator fun invoke(defaultTabText: String = "短故事"): Direction = Direction(
            "$baseRoute?defaultTabText=${stringNavType.serializeValue("defaultTabText", defaultTabText)}"
    )

    public override operator fun invoke(navArgs: SearchScreenDestinationNavArgs): Direction =
            invoke(navArgs.defaultTabText)

    public override fun toString(): String = "SearchScreenDestination"
}
