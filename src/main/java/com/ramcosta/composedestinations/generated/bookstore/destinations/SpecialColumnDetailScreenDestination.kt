/*
 * Describes the special column detail destination, whose route carries three required path
 * arguments: a Long column code and two strings. Callers build a Direction with the three-value
 * invoke, which serializes each value into the path. On arrival, argsFrom rebuilds
 * SpecialColumnDetailNavArgs from a Bundle or a SavedStateHandle, and Content passes those args,
 * the external navigator and the destinations navigator to SpecialColumnDetailScreen. The argument
 * names must match exactly across arguments, route, argsFrom and invoke.
 */
package com.ramcosta.composedestinations.generated.bookstore.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.syverio.book_store.special_column.detail.SpecialColumnDetailNavArgs
import com.syverio.book_store.special_column.detail.SpecialColumnDetailScreen
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.animations.defaults.DefaultFadingTransitions
import com.ramcosta.composedestinations.navargs.primitives.longNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

object SpecialColumnDetailScreenDestination : BaseRoute(), TypedDestinationSpec<SpecialColumnDetailNavArgs> {

    override val baseRoute: String = "bookstore/special_column_detail_screen"

    /**
     * 所有的[NavArgument]参数占位都拼接在[baseRoute]的后面
     * `bookstore/special_column_detail_screen/{columnCode}/{columnName}/{description}`
     */
    override val route: String = baseRoute + "/{columnCode}/{columnName}/{description}"

    override val style: DestinationStyle = DefaultFadingTransitions

    /**
     * Because this is a getter, each read builds a new list. The nav type declared for each name
     * decides how that path segment is parsed back into a value.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("columnCode") {
                type = longNavType
            },
            navArgument("columnName") {
                type = stringNavType
            },
            navArgument("description") {
                type = stringNavType
            },
        )

    @Composable
    override fun DestinationScope<SpecialColumnDetailNavArgs>.Content() {
        val iAppExternalNavigator = buildDependencies().require<IAppExternalNavigator>()
        SpecialColumnDetailScreen(
                appExternalNavigator = iAppExternalNavigator,
                navigator = destinationsNavigator,
                navArgs = navArgs,
        )
    }

    /**
     * Each key is read with the same nav type that declared it. If a value is missing, the elvis
     * throws a RuntimeException naming that key, so no args object is ever built from partial
     * data.
     */
    override fun argsFrom(bundle: Bundle?): SpecialColumnDetailNavArgs {

        val columnCode = longNavType.safeGet(bundle, ("columnCode"))  ?: throw RuntimeException("'columnCode' argument is mandatory, but was not present!")
        val columnName = stringNavType.safeGet(bundle, ("columnName"))  ?: throw RuntimeException("'columnName' argument is mandatory, but was not present!")
        val description = stringNavType.safeGet(bundle, ("description"))  ?: throw RuntimeException("'description' argument is mandatory, but was not present!")
        return SpecialColumnDetailNavArgs(
            columnCode = columnCode,
            columnName = columnName,
            description = description,
        )
    }

    /**
     * This runs the same mandatory checks as the Bundle overload, but reads through the nav types'
     * SavedStateHandle getters. Any new argument has to be added to both overloads.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): SpecialColumnDetailNavArgs {

        val columnCode = longNavType.get(savedStateHandle, ("columnCode"))  ?: throw RuntimeException("'columnCode' argument is mandatory, but was not present!")
        val columnName = stringNavType.get(savedStateHandle, ("columnName"))  ?: throw RuntimeException("'columnName' argument is mandatory, but was not present!")
        val description = stringNavType.get(savedStateHandle, ("description"))  ?: throw RuntimeException("'description' argument is mandatory, but was not present!")
        return SpecialColumnDetailNavArgs(
            columnCode = columnCode,
            columnName = columnName,
            description = description,
        )
    }

    /**
     * Delegating to the operator invoke means that a navArgs object and separate values yield the
     * same route.
     */
    override fun invoke(navArgs: SpecialColumnDetailNavArgs): Direction {
        return invoke(columnCode = navArgs.columnCode, columnName = navArgs.columnName, description = navArgs.description)
    }

    /**
     * @param columnCode 特色栏目的Code
     * @param columnName 特定栏目的名字
     * @param description 特殊栏目的描述
     */
    operator fun invoke(columnCode: Long, columnName: String, description: String): Direction {

        // Each value goes through its nav type's serializer before the segments are joined. For
        // example, columnCode 7, columnName "A" and description "B" give
        // bookstore/special_column_detail_screen/7/A/B.
        val columnCodeValue = longNavType.serializeValue(value = columnCode)
        val columnNameValue = stringNavType.serializeValue("columnName", columnName)
        val descriptionValue = stringNavType.serializeValue("description", description)
        // The segment order has to match the placeholder order in route; otherwise values would be
        // parsed into the wrong arguments.
        return Direction(baseRoute + "/" + columnCodeValue + "/" + columnNameValue + "/" + descriptionValue)
    }

    override fun toString(): String {
        return "SpecialColumnDetailScreenDestination"
    }
}
