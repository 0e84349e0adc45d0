/*
 * Describes the post image viewer as a navigation destination with an image list and a page index.
 * invoke turns those two values into a concrete route string, and the two argsFrom readers rebuild
 * PostImageScreenNavArgs from a Bundle or a SavedStateHandle. The placeholder names in route, the
 * names in arguments and the keys read in both argsFrom methods must stay identical. The segment
 * order in invoke must follow the pattern.
 */
package com.ramcosta.composedestinations.generated.main.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.syverio.main.postdetail.image.PostImageScreen
import com.syverio.main.postdetail.image.PostImageScreenNavArgs
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.animations.defaults.DefaultFadingTransitions
import com.ramcosta.composedestinations.navargs.primitives.array.stringArrayNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

public object PostImageScreenDestination : BaseRoute(), TypedDestinationSpec<PostImageScreenNavArgs> {
    override val baseRoute: String = "main/post_image_screen"

    /**
     * Both placeholders are required path segments, so every route built for this screen carries
     * an image list and a page index.
     */
    override val route: String = "$baseRoute/{imgList}/{currentPage}"

    /**
     * Delegates to the two-value builder, so passing an args object and passing the values
     * directly give the same route.
     */
    override operator fun invoke(navArgs: PostImageScreenNavArgs): Direction = this(navArgs.imgList, navArgs.currentPage)

    /**
     * Each value is serialized by the same nav type that arguments declares for it, so navigation
     * can parse the segment back. For example, a list of two image URLs and page 1 fill {imgList}
     * and then {currentPage}, in that order.
     */
    public operator fun invoke(imgList: Array<String>, currentPage: Int): Direction = Direction(
        baseRoute + "/" +
            stringArrayNavType.serializeValue(imgList) + "/" +
            intNavType.serializeValue(currentPage)
    )

    /**
     * Applies fade transitions when this screen is shown and when it is left.
     */
    override val style: DestinationStyle = DefaultFadingTransitions

    /**
     * Declared as a getter, so a new list is built on each read.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("imgList") {
                type = stringArrayNavType
            },
            navArgument("currentPage") {
                type = intNavType
            }
        )

    @Composable
    override fun DestinationScope<PostImageScreenNavArgs>.Content() {
        val dependencies = buildDependencies()
        // resultBackNavigator(intNavType) lets the image screen send an Int result back to the
        // screen that opened it.
        PostImageScreen(
            dependencies.require<IAppExternalNavigator>(),
            destinationsNavigator,
            navArgs,
            resultNavigator = resultBackNavigator(intNavType)
        )
    }

    /**
     * A value missing from the bundle makes safeGet yield null, which becomes a RuntimeException
     * that names the argument. imgList is checked before currentPage.
     */
    override fun argsFrom(bundle: Bundle?): PostImageScreenNavArgs {
        bundle.run {
            return PostImageScreenNavArgs(
                    imgList = stringArrayNavType.safeGet(bundle, "imgList") ?: throw RuntimeException("'imgList' argument is mandatory, but was not present!"),
                    currentPage = intNavType.safeGet(bundle, "currentPage") ?:
                            throw RuntimeException("'currentPage' argument is mandatory, but was not present!")
            )
        }
    }

    /**
     * Reads the same keys through the SavedStateHandle and fails the same way when a value is
     * absent.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): PostImageScreenNavArgs {
        savedStateHandle.run {
            return PostImageScreenNavArgs(
                    imgList = stringArrayNavType.get(savedStateHandle, "imgList") ?: throw RuntimeException("'imgList' argument is mandatory, but was not present!"),
                    currentPage = intNavType.get(savedStateHandle, "currentPage") ?:
                            throw RuntimeException("'currentPage' argument is mandatory, but was not present!")
            )
        }
    }

    override fun toString(): String = "PostImageScreenDestination"
}
