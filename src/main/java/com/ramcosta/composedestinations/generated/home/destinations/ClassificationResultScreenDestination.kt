/*
 * Describes a navigation destination for the classification result screen, which takes three
 * required string arguments carried as path segments. The route template, the argument list, the
 * two invoke overloads and the two argsFrom overloads all use the same three names in the same
 * order. So a rename or reorder must be applied to all of them together. Content looks up an
 * external navigator in the dependency container and passes it, with the destination navigator and
 * the parsed nav args, to the screen.
 */
package com.ramcosta.composedestinations.generated.home.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.syverio.home.classification.result.ClassificationResultNavArgs
import com.syverio.home.classification.result.ClassificationResultScreen
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.animations.defaults.DefaultFadingTransitions
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainerImpl
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

public object ClassificationResultScreenDestination : BaseRoute(), TypedDestinationSpec<ClassificationResultNavArgs> {
    /**
     * Each placeholder name has to match a navArgument name below and a key read in argsFrom, and
     * the placeholder order has to match the segment order that invoke writes.
     */
    override val route: String = "home/classification_result_screen/{bookAudienceType}/{secondCategory}/{secondCategoryCode}"

    /**
     * invoke writes this same prefix as a literal instead of reading this property, so changing
     * one without the other would build routes that don't match the template.
     */
    override val baseRoute: String = "home/classification_result_screen"

    /**
     * A getter, so every access builds a new list. All three arguments are plain strings with no
     * default value set, and argsFrom treats each one as mandatory.
     */
    override val arguments: List<NamedNavArgument> get() = listOf(navArgument("bookAudienceType") {
            type = stringNavType
        }, navArgument("secondCategory") {
            type = stringNavType
        }, navArgument("secondCategoryCode") {
            type = stringNavType
        })

    override val style: DestinationStyle = DefaultFadingTransitions

    @Composable
    override fun DestinationScope<ClassificationResultNavArgs>.Content() {
        // The cast is what makes require callable here; a container of any other implementation
        // would fail with ClassCastException. IAppExternalNavigator must have been registered in
        // that container.
        ClassificationResultScreen(
            (buildDependencies() as DestinationDependenciesContainerImpl<*>)
                .require(IAppExternalNavigator::class, false),
            destinationsNavigator, navArgs
        )
    }

    /**
     * Delegates to the string overload so a typed args object and loose strings always produce the
     * same route.
     */
    override operator fun invoke(navArgs: ClassificationResultNavArgs): Direction = invoke(
        bookAudienceType = navArgs.bookAudienceType, secondCategory = navArgs.secondCategory,
        secondCategoryCode = navArgs.secondCategoryCode)

    /**
     * Each value goes through stringNavType.serializeValue before it is joined. With "kids",
     * "fiction" and "F01", the route is home/classification_result_screen followed by the
     * serialized forms of kids, fiction and F01 as three segments, in that order.
     */
    public operator fun invoke(
        bookAudienceType: String,
        secondCategory: String,
        secondCategoryCode: String,
    ): Direction = Direction(route = "home/classification_result_screen" +
            "/${stringNavType.serializeValue("bookAudienceType", bookAudienceType)}" +
            "/${stringNavType.serializeValue("secondCategory", secondCategory)}" +
            "/${stringNavType.serializeValue("secondCategoryCode", secondCategoryCode)}")

    /**
     * The bundle may be null, because apply runs on the nullable receiver and safeGet is handed
     * that value. The checks run in argument order, so only the first missing key is named in the
     * thrown RuntimeException.
     */
    override fun argsFrom(bundle: Bundle?): ClassificationResultNavArgs {
        val bookAudienceType : String?
        val secondCategory : String?
        val secondCategoryCode : String?
        bundle.apply {
            bookAudienceType =
                stringNavType.safeGet(this, "bookAudienceType")
            if (bookAudienceType == null) {
                throw RuntimeException("'bookAudienceType' argument is mandatory, but was not present!")
            }
            secondCategory =
                stringNavType.safeGet(this, "secondCategory")
            if (secondCategory == null) {
                throw RuntimeException("'secondCategory' argument is mandatory, but was not present!")
            }
            secondCategoryCode =
                stringNavType.safeGet(this, "secondCategoryCode")
            if (secondCategoryCode == null) {
                throw RuntimeException("'secondCategoryCode' argument is mandatory, but was not present!")
            }
        }
        // Each !! is reached only after its null check has passed, so none of them can throw here.
        return ClassificationResultNavArgs(bookAudienceType!!, secondCategory!!,
                secondCategoryCode!!)
    }

    /**
     * Same contract as the Bundle overload, but it reads with stringNavType.get from a
     * SavedStateHandle. Any change to the keys or checks has to be mirrored in both overloads.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): ClassificationResultNavArgs {
        val bookAudienceType : String?
        val secondCategory : String?
        val secondCategoryCode : String?
        savedStateHandle.apply {
            bookAudienceType =
                stringNavType.get(this, "bookAudienceType")
            if (bookAudienceType == null) {
                throw RuntimeException("'bookAudienceType' argument is mandatory, but was not present!")
            }
            secondCategory =
                stringNavType.get(this, "secondCategory")
            if (secondCategory == null) {
                throw RuntimeException("'secondCategory' argument is mandatory, but was not present!")
            }
            secondCategoryCode =
                stringNavType.get(this, "secondCategoryCode")
            if (secondCategoryCode == null) {
                throw RuntimeException("'secondCategoryCode' argument is mandatory, but was not present!")
            }
        }
        return ClassificationResultNavArgs(bookAudienceType!!, secondCategory!!,
                secondCategoryCode!!)
    }

    public override fun toString(): String = "ClassificationResultScreenDestination"
}
