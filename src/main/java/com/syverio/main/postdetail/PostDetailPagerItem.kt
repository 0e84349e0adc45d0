/*
 * Shows one pager page as an async-loaded image, full width and 200 to 550 dp tall, with a default
 * drawable while loading or on error. Taps go to the PostDetailTapGestures handler, and a zoom
 * gesture opens the full image screen at the current page, guarded by the shared isJump flag.
 */
package com.syverio.main.postdetail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.syverio.businessui.R
import com.syverio.design.modifier.detectZoomGestures
import com.ramcosta.composedestinations.generated.main.destinations.PostImageScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun PagerScope.PostDetailPagerItem(
    vm: PostDetailVM,
    scope: CoroutineScope,
    navigator: DestinationsNavigator,
    uiState: State<PostDetailContract.UiState>,
    isJump : MutableState<Boolean>,
    page: Int
) {


    // The page index is used directly on imgList, so it must lie in 0 until imgList.size.
    AsyncImage(
        model = uiState.value.imgList[page],
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 200.dp, max = 550.dp)
            .pointerInput(
                Unit, PostDetailTapGestures(
                    vm = vm,
                    scope = scope,
                    navigator = navigator,
                    uiState = uiState
                )
            )
            .detectZoomGestures {
                // Only a value above 1f triggers, and only while isJump is false. Setting it to
                // true before navigating keeps later zoom events from pushing the screen again,
                // and this function never sets it back to false.
                if (!isJump.value && it > 1f) {
                    isJump.value = true
                    navigator.navigate(
                        PostImageScreenDestination(
                            imgList = uiState.value.imgList.toTypedArray(),
                            currentPage = uiState.value.currentPage,
                        )
                    )
                }
            },
        placeholder = painterResource(R.drawable.ic_book_default),
        error = painterResource(R.drawable.ic_book_default),
        contentScale = ContentScale.Fit,
        onSuccess = {},
        contentDescription = null,
    )
}
