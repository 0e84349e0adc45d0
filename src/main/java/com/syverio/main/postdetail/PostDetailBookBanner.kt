/*
 * Draws a translucent rounded banner that shows the post's linked book name beside a gradient
 * button, and tapping that button logs a tracking event and then opens the book through the
 * external navigator. The class keeps a Compose State of the post-detail UI state and reads its
 * current value on each composition and each click. Title and ids therefore follow the latest
 * state rather than values fixed at construction. Callers invoke the instance like a function from
 * inside a BoxWithConstraints, which supplies the width cap.
 */
package com.syverio.main.postdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.common.AppBuildConfig
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.post.isLong
import com.syverio.runtime.nav.IAppExternalNavigator

internal class PostDetailBookBanner(
    private val uiState: State<PostDetailContract.UiState>,
    private val externalNavigator: IAppExternalNavigator,
) {

    /**
     * Reading state.value inside invoke subscribes the composition, so a new UiState recomposes
     * the banner. Reading it inside onBookClick takes the value current at tap time.
     */
    private fun uiStateOf(state: State<PostDetailContract.UiState>): PostDetailContract.UiState {
        return state.value
    }

    @Composable
    operator fun invoke(
        scope: BoxWithConstraintsScope,
    ) {
        // The row may shrink to its content (min 0) but never grows wider than the space the
        // enclosing constraints allow.
        val maxWidth = with(scope) { maxWidth }
        // Padding comes before the background, so the 16dp is an outer margin left unpainted. The
        // later vertical 4dp sits inside the dark rounded fill.
        Row(
            modifier = Modifier
                .widthIn(
                    min = 0.dp,
                    max = maxWidth
                )
                .padding(16.dp)
                .background(
                    color = Color.Black.copy(alpha = 0.6f),
                    shape = RoundedCornerShape(8.dp),
                )
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(12.dp))
            // This is null whenever postDetail has not been loaded.
            val title = uiStateOf(uiState).postDetail?.bookName
            // weight with fill = false caps the title at the width left after the spacers and
            // button are measured, so a long name cannot push the button out of the row.
            AppText(
                text = title,
                modifier = Modifier.weight(1f, fill = false),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(modifier = Modifier.width(7.dp))
            // The click modifier sits before the inner padding, so the padded area also responds
            // to taps.
            Box(
                modifier = Modifier
                    .background(
                        brush = Brush.horizontalGradient(
                            listOf(
                                Color(0xFFFFE87E),
                                Color(0xFFFFCC00),
                            )
                        ),
                        shape = RoundedCornerShape(6.dp),
                    )
                    .debounceClick(
                        onClick = {
                            onBookClick(externalNavigator)
                        }
                    )
                    .padding(8.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                AppText(
                    text = "立刻阅读",
                    color = colorThemeWhiteText,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }

            Spacer(modifier = Modifier.width(4.dp))
        }
    }

    /**
     * The event and the navigation both pass an empty bookId when postDetail is null.
     */
    private fun onBookClick(externalNavigator: IAppExternalNavigator) {
        TrackManager.getInstance().track(
            countType = CountType.Action,
            pageCode = "post",
            code = "post_detail_book_click",
            param = mapOf(
                "bookId" to (uiStateOf(uiState).postDetail?.bookId ?: "") ,
                "postId" to uiStateOf(uiState).itemId,
                "siteId" to AppBuildConfig.siteId,
            ),
        )

        // isLong is called on the nullable postDetail itself, not on a non-null copy.
        externalNavigator.navigateToBook(uiStateOf(uiState).postDetail?.bookId ?: "", (uiStateOf(uiState).postDetail).isLong)
    }
}
