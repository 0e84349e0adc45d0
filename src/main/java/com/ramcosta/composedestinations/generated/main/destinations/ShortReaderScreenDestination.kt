/*
 * Sets up the short reader as a navigation destination described by a book id, a password-code
 * flag, a promoter user id and a password code. invoke serializes these four values into path
 * segments in the order the route pattern lists them, and arguments declares a matching nav type
 * for each. The two argsFrom readers parse them back into ShortReaderNavArgs. Content builds the
 * dependency container and takes three services from it by type for the reader screen. Any rename
 * or reorder must be applied to the pattern, the builder, the argument list and both readers
 * together.
 */
package com.ramcosta.composedestinations.generated.main.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.syverio.main.reader.audio.IAudioHelper
import com.syverio.main.reader.short_.ShortReaderNavArgs
import com.syverio.main.reader.short_.ShortReaderScreen
import com.syverio.runtime.count.IAppCountController
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

public object ShortReaderScreenDestination : BaseRoute(), TypedDestinationSpec<ShortReaderNavArgs> {
    override val baseRoute: String = "main/short_reader_screen"

    /**
     * All four placeholders are required path segments, so a route without a promoter or a
     * password code still needs a value in those positions.
     */
    override val route: String = "$baseRoute/{bookId}/{isPasswordCode}/{promoterUserId}/{passwordCode}"

    /**
     * Passes the fields positionally in pattern order. Three of the four parameters are strings,
     * so swapping two of them would still compile but would put each value into the wrong
     * placeholder.
     */
    override operator fun invoke(navArgs: ShortReaderNavArgs): Direction =
            this(navArgs.bookId, navArgs.isPasswordCode, navArgs.promoterUserId, navArgs.passwordCode)

    /**
     * For example, calling with isPasswordCode true places the boolean segment between the bookId
     * and promoterUserId segments. The three string values each go through stringNavType with
     * their own argument name.
     */
    public operator fun invoke(
        bookId: String,
        isPasswordCode: Boolean,
        promoterUserId: String,
        passwordCode: String
    ): Direction = Direction(
        baseRoute + "/" +
            stringNavType.serializeValue("bookId", bookId) + "/" +
            booleanNavType.serializeValue(isPasswordCode) + "/" +
            stringNavType.serializeValue("promoterUserId", promoterUserId) + "/" +
            stringNavType.serializeValue("passwordCode", passwordCode)
    )

    /**
     * Each type here must match the serializer used for the same segment in invoke, or parsing the
     * route would not read back the value that was written.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("bookId") {
                type = stringNavType
            },
            navArgument("isPasswordCode") {
                type = booleanNavType
            },
            navArgument("promoterUserId") {
                type = stringNavType
            },
            navArgument("passwordCode") {
                type = stringNavType
            }
        )

    @Composable
    override fun DestinationScope<ShortReaderNavArgs>.Content() {
        // Besides the external navigator, the screen needs a count controller and an audio helper.
        // All three come from this one dependency container.
        val dependencies = buildDependencies()
        ShortReaderScreen(
            dependencies.require<IAppExternalNavigator>(),
            destinationsNavigator,
            navArgs,
            countDownController = dependencies.require<IAppCountController>(),
            audioHelper = dependencies.require<IAudioHelper>()
        )
    }

    /**
     * Named arguments are evaluated in the order written, so if several values are missing, the
     * exception names the first one in the order bookId, isPasswordCode, promoterUserId,
     * passwordCode.
     */
    override fun argsFrom(bundle: Bundle?): ShortReaderNavArgs {
        bundle.run {
            return ShortReaderNavArgs(
                    bookId = stringNavType.safeGet(bundle, "bookId") ?: throw RuntimeException("'bookId' argument is mandatory, but was not present!"),
                    isPasswordCode = booleanNavType.safeGet(bundle, "isPasswordCode") ?: throw RuntimeException("'isPasswordCode' argument is mandatory, but was not present!"),
                    promoterUserId = stringNavType.safeGet(bundle, "promoterUserId") ?: throw RuntimeException("'promoterUserId' argument is mandatory, but was not present!"),
                    passwordCode = stringNavType.safeGet(bundle, "passwordCode") ?: throw RuntimeException("'passwordCode' argument is mandatory, but was not present!")
            )
        }
    }

    /**
     * Reads the same four keys from the SavedStateHandle in the same order, with the same
     * mandatory checks.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): ShortReaderNavArgs {
        savedStateHandle.run {
            return ShortReaderNavArgs(
                    bookId = stringNavType.get(savedStateHandle, "bookId") ?: throw RuntimeException("'bookId' argument is mandatory, but was not present!"),
                    isPasswordCode = booleanNavType.get(savedStateHandle, "isPasswordCode") ?: throw RuntimeException("'isPasswordCode' argument is mandatory, but was not present!"),
                    promoterUserId = stringNavType.get(savedStateHandle, "promoterUserId") ?: throw RuntimeException("'promoterUserId' argument is mandatory, but was not present!"),
                    passwordCode = stringNavType.get(savedStateHandle, "passwordCode") ?: throw RuntimeException("'passwordCode' argument is mandatory, but was not present!")
            )
        }
    }

    /**
     * Returns the destination's name rather than the default object identity string.
     */
    override fun toString(): String = "ShortReaderScreenDestination"
}
