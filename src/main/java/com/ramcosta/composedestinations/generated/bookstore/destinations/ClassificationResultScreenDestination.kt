/*
 * Describes a destination that carries three mandatory string arguments as path segments, both
 * building navigable routes from values and rebuilding the argument object from saved state.
 * Callers navigate through invoke, which serializes each value into the route template's
 * placeholders in order; the host matches the route against the template and uses the arguments
 * list to decode the segments, then argsFrom reads them back by the same names into
 * ClassificationResultNavArgs for the screen. The names in route, invoke, arguments and both
 * argsFrom overloads must stay identical, or the lookups return null and raise an exception.
 */
package com.ramcosta.composedestinations.generated.bookstore.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.syverio.book_store.classification.result.ClassificationResultNavArgs
import com.syverio.book_store.classification.result.ClassificationResultScreen
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.animations.defaults.DefaultFadingTransitions
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainerImpl
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

public object ClassificationResultScreenDestination : BaseRoute(),
    TypedDestinationSpec<ClassificationResultNavArgs> {

    override val baseRoute: String = "bookstore/classification_result_screen"

    /**
     * Placeholder order fixes segment order: bookAudienceType first, then secondCategory, then
     * secondCategoryCode.
     */
    override val route: String =
        baseRoute +
        "/{bookAudienceType}/{secondCategory}/{secondCategoryCode}"

    override val style: DestinationStyle = DefaultFadingTransitions

    /**
     * Unpacks the args object into the positional overload, so both entry points share one route
     * encoding.
     */
    override fun invoke(navArgs: ClassificationResultNavArgs): Direction = with(navArgs) {
        invoke(bookAudienceType, secondCategory, secondCategoryCode)
    }

    public operator fun invoke(
        bookAudienceType: String,
        secondCategory: String,
        secondCategoryCode: String,
    ): Direction {
        // Each value passes through the string nav type's serializer before being joined with
        // slashes; for example, values a, b and c give the base route followed by /a/b/c when
        // serialization leaves them unchanged.
        val route = baseRoute +
                "/${com.ramcosta.composedestinations.navargs.primitives.stringNavType.serializeValue("bookAudienceType", bookAudienceType)}" +
                "/${com.ramcosta.composedestinations.navargs.primitives.stringNavType.serializeValue("secondCategory", secondCategory)}" +
                "/${com.ramcosta.composedestinations.navargs.primitives.stringNavType.serializeValue("secondCategoryCode", secondCategoryCode)}"

        return Direction(route)
    }

    /**
     * This list is built fresh on each read; each name must match a placeholder in route so the
     * host can parse that segment as a string.
     */
    override val arguments: List<NamedNavArgument> get() = listOf(
        navArgument(name = "bookAudienceType") {
            type = com.ramcosta.composedestinations.navargs.primitives.stringNavType
        },
        navArgument(name = "secondCategory") {
            type = com.ramcosta.composedestinations.navargs.primitives.stringNavType
        },
        navArgument(name = "secondCategoryCode") {
            type = com.ramcosta.composedestinations.navargs.primitives.stringNavType
        }
    )

    @Composable
    override fun DestinationScope<ClassificationResultNavArgs>.Content() {
        ClassificationResultScreen(
            appExternalNavigator = (buildDependencies() as DestinationDependenciesContainerImpl<*>).require(IAppExternalNavigator::class, false),
            navigator = destinationsNavigator,
            navArgs = navArgs
        )
    }

    /**
     * Reads from a Bundle that may be null; any missing argument throws a RuntimeException naming
     * it instead of producing a partial object.
     */
    public override fun argsFrom(bundle: Bundle?): ClassificationResultNavArgs {
        return ClassificationResultNavArgs(
            bookAudienceType =
            com.ramcosta.composedestinations.navargs.primitives.stringNavType.safeGet(bundle, "bookAudienceType")
            ?: throw RuntimeException("'bookAudienceType' argument is mandatory, but was not present!"),
            secondCategory =
            com.ramcosta.composedestinations.navargs.primitives.stringNavType.safeGet(bundle, "secondCategory")
            ?: throw RuntimeException("'secondCategory' argument is mandatory, but was not present!"),
            secondCategoryCode =
            com.ramcosta.composedestinations.navargs.primitives.stringNavType.safeGet(bundle, "secondCategoryCode")
            ?: throw RuntimeException("'secondCategoryCode' argument is mandatory, but was not present!")
        )
    }

    /**
     * Uses the same mapping as the Bundle overload but reads from a SavedStateHandle, which is how
     * view models get their arguments through navArgs.
     */
    public override fun argsFrom(savedStateHandle: SavedStateHandle): ClassificationResultNavArgs {
        return ClassificationResultNavArgs(
            bookAudienceType =
            com.ramcosta.composedestinations.navargs.primitives.stringNavType.get(savedStateHandle, "bookAudienceType")
            ?: throw RuntimeException("'bookAudienceType' argument is mandatory, but was not present!"),
            secondCategory =
            com.ramcosta.composedestinations.navargs.primitives.stringNavType.get(savedStateHandle, "secondCategory")
            ?: throw RuntimeException("'secondCategory' argument is mandatory, but was not present!"),
            secondCategoryCode =
            com.ramcosta.composedestinations.navargs.primitives.stringNavType.get(savedStateHandle, "secondCategoryCode")
            ?: throw RuntimeException("'secondCategoryCode' argument is mandatory, but was not present!")
        )
    }

    override fun toString(): String {
        return "ClassificationResultScreenDestination"
    }
}
