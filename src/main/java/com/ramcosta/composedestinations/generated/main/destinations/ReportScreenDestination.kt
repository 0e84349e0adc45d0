/*
 * Registers the report screen as a navigation destination keyed by a single book id. invoke writes
 * the id as the one path segment after the base route, arguments declares it as a string, and the
 * argsFrom readers recover it into ReportScreenNavArgs. Content passes the screen the external
 * navigator from the dependency container, together with the destinations navigator and the parsed
 * args.
 */
package com.ramcosta.composedestinations.generated.main.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.syverio.main.reader.report.ReportScreen
import com.syverio.main.reader.report.ReportScreenNavArgs
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

public object ReportScreenDestination : BaseRoute(), TypedDestinationSpec<ReportScreenNavArgs> {
    override val baseRoute: String = "main/report_screen"

    /**
     * The {bookId} placeholder name must match the name in arguments and the keys read in both
     * argsFrom methods, or the id cannot be found after navigation.
     */
    override val route: String = "$baseRoute/{bookId}"

    override operator fun invoke(navArgs: ReportScreenNavArgs): Direction = this(navArgs.bookId)

    /**
     * The path after main/report_screen/ is built only from the serialized id, so callers never
     * write the route text by hand.
     */
    public operator fun invoke(bookId: String): Direction = Direction(
        baseRoute + "/" +
            stringNavType.serializeValue("bookId", bookId)
    )

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("bookId") {
                type = stringNavType
            }
        )

    @Composable
    override fun DestinationScope<ReportScreenNavArgs>.Content() {
        // The external navigator is looked up by its type in the dependencies built for this
        // destination.
        val dependencies = buildDependencies()
        ReportScreen(
            dependencies.require<IAppExternalNavigator>(),
            destinationsNavigator,
            navArgs
        )
    }

    /**
     * bookId has no default, so a bundle without it throws a RuntimeException instead of opening
     * the screen with no id.
     */
    override fun argsFrom(bundle: Bundle?): ReportScreenNavArgs {
        bundle.run {
            return ReportScreenNavArgs(
                    bookId = stringNavType.safeGet(bundle, "bookId") ?: throw RuntimeException("'bookId' argument is mandatory, but was not present!")
            )
        }
    }

    /**
     * Uses the same key and the same failure as the bundle reader, so both paths agree on what a
     * valid report route holds.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): ReportScreenNavArgs {
        savedStateHandle.run {
            return ReportScreenNavArgs(
                    bookId = stringNavType.get(savedStateHandle, "bookId") ?: throw RuntimeException("'bookId' argument is mandatory, but was not present!")
            )
        }
    }

    override fun toString(): String = "ReportScreenDestination"
}
