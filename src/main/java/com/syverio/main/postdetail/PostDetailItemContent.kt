/*
 * Builds the header item of the post detail list as one Box whose children stack in declaration
 * order. The image pager fills the width in the center, a page counter sits top-right, and a
 * column at the bottom holds the book banner and the AI hint. The like animation is drawn last,
 * over everything. Visible state comes from the shared UiState in uiStateHolder, which is also
 * handed to the pager and the banner. Lottie progress and composition arrive as state objects
 * owned by the caller.
 */
package com.syverio.main.postdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieAnimationState
import com.airbnb.lottie.compose.LottieCompositionResult
import com.syverio.designsys.text.AppText
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope

/**
 * Header item of the post detail list: image pager, page counter,
 * comic tag / AI hint overlay and the like animation.
 */
@Composable
internal fun LazyItemScope.PostDetailItemContent(
    progressState: LottieAnimationState,
    pagerState: PagerState,
    vm: PostDetailVM,
    scope: CoroutineScope,
    navigator: DestinationsNavigator,
    uiStateHolder: State<PostDetailContract.UiState>,
    isJump: MutableState<Boolean>,
    externalNavigator: IAppExternalNavigator,
    compositionResult: LottieCompositionResult,
) {
    // These delegates read the State value at each use. progress is only read inside the lambda
    // given to LottieAnimation, so animation frames are read there rather than in this function's
    // body.
    val progress by progressState
    val composition by compositionResult
    val uiState by uiStateHolder

    // rememberSaveable keeps the height across configuration changes and state restoration; it
    // starts at 0, which selects the bounded height below.
    var imgHeight by rememberSaveable {
        mutableIntStateOf(0)
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (imgHeight > 0) {
                    Modifier.height(imgHeight.dp)
                } else {
                    Modifier.heightIn(min = 200.dp, max = 550.dp)
                }
            )
    ) {
        // The pager content is returned as a function and then invoked with this
        // BoxWithConstraints scope as its argument, so it lays out inside these constraints.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
        ) {
            // Pager区域
            PostDetailPagerContent(pagerState, vm, scope, navigator, uiStateHolder, isJump)(this)
        }
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(16.dp)
                .background(
                    color = Color.Black.copy(alpha = 0.5f),
                    shape = RoundedCornerShape(4.dp)
                )
                .padding(horizontal = 8.dp, vertical = 2.dp)
        ) {
            // currentPage is zero-based, so the first of 5 images shows "1/5".
            AppText(
                text = "${uiState.currentPage + 1}/${uiState.imgList.size}",
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomStart)
        ) {
            // 漫剧跳转
            if (!uiState.postDetail?.bookId.isNullOrBlank() &&
                !uiState.postDetail?.bookName.isNullOrBlank()) {
                // Reached only when postDetail is non-null and both bookId and bookName are
                // non-blank; a null postDetail makes both checks count as blank and hides the
                // banner.
                BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                    PostDetailBookBanner(uiStateHolder, externalNavigator)(this)
                }
            }
            if (uiState.isAi) {
                // The hint text comes from a string resource in the business UI module, padded 16
                // dp from the sides and 12 dp from the bottom.
                AppText(
                    text = stringResource(com.syverio.businessui.R.string.ai_tips),
                    color = Color.White.copy(alpha = 0.8f),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    letterSpacing = (-0.3).sp,
                    modifier = Modifier.padding(
                        bottom = 12.dp,
                        end = 16.dp,
                        start = 16.dp
                    )
                )
            }
        }
        if (uiState.showLikeAnim) {
            // Declared last in the Box so it draws above the pager and overlays. It leaves
            // composition when showLikeAnim turns false.
            LottieAnimation(
                composition = composition,
                progress = { progress }
            )
        }
    }
}
