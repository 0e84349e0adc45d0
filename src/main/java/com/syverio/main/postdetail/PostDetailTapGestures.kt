/*
 * Builds the pointer-input handler used on each post image. A double tap sends ChangeLike through
 * handleIntent, and a single tap navigates to the full image screen with the image list and the
 * current page.
 */
package com.syverio.main.postdetail

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.ramcosta.composedestinations.generated.main.destinations.PostImageScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun PostDetailTapGestures(
    vm: PostDetailVM,
    scope: CoroutineScope,
    navigator: DestinationsNavigator,
    uiState: State<PostDetailContract.UiState>,
): PointerInputEventHandler {

    // uiState is read when a tap fires, not when the handler is built, so navigation gets the
    // image list and page as they are at that moment.
    return PointerInputEventHandler {
        detectTapGestures(
            onDoubleTap = {
                handleIntent(vm, scope, PostDetailContract.UiIntent.ChangeLike)
            },
            onTap = {
                navigator.navigate(
                    PostImageScreenDestination(
                        imgList = uiState.value.imgList.toTypedArray(),
                        currentPage = uiState.value.currentPage,
                    )
                )
            }
        )
    }
}
