package com.syverio.main.reader.short_

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.syverio.businessui.R
import com.syverio.common.util.Logger
import com.syverio.common.util.StringUtils
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color2C2C2E
import com.syverio.design.theme.color33333
import com.syverio.design.theme.color545356
import com.syverio.design.theme.color9F7D53
import com.syverio.design.theme.colorF08522
import com.syverio.design.theme.colorF7
import com.syverio.design.theme.colorF9F4EF
import com.syverio.designsys.text.AppText
import com.syverio.main.reader.composables.BasicContentComponent
import com.syverio.main.shortReader.ShortReaderContract
import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.BookContentLoadState
import com.syverio.model.commontypes.UnlockType
import com.syverio.model.user.VipProductResp
import com.syverio.model.user.isNormalProduct
import com.syverio.model.book.authorName
import com.syverio.model.book.getLabels
import com.syverio.model.book.like

/*
 * Draws one short-content item: its cover, title, author, labels,
 * lead text, body text, the ad or pay intercept, and the like and expand controls.
 */

@Composable
private fun ShortContentItem(
    list: List<VipProductResp>,
    index: Int,
    currentIndex: Int,
    resp: BookResp,
    leadText: String?,
    text1: String,
    text2: String,
    state: BookContentLoadState,
    isUnlocked: Boolean,
    onEvent: (Int, String, String, Boolean) -> Unit,
    isPreview: Boolean,
    onVisibilityChanged: (Boolean) -> Unit,
    highlighted: Boolean,
    onPayDialogChange: (Boolean) -> Unit,
    wasVisible: Boolean,
    onBottomVisibilityChanged: (Boolean) -> Unit,
    isAdSkippable: Boolean,
    onAdVisibilityChanged: (Boolean) -> Unit,
    onProductSelected: (VipProductResp) -> Unit,
    onCouponChange: (String?) -> Unit,
    onRestore: () -> Unit,
    onLikeClick: () -> Unit,
    onAdClick: () -> Unit,
    isMember: Boolean,
    minHeight: Dp,
    isPayEnabled: Boolean,
    unlockType: UnlockType,
    isLikeInverted: Boolean,
    adPosition: Int,
    payTitle: String,
    payHint: String,
    showGotNewUserAward: Boolean,
    onIntent: (ShortReaderContract.UiIntent) -> Unit,
    modifier: Modifier = Modifier
) {
    val isCurrent = (index == currentIndex)

    // 1. 计算点赞状态
    val isLiked = if (isLikeInverted) !resp.like else resp.like
    val likeCount = resp.feedbackLikeCount
    // Collapsed items are capped at minHeight, which cuts off the body and controls. Only the
    // current item may grow to its full content height.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(
                min = minHeight,
                max = if (isCurrent) Dp.Unspecified else minHeight
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier
                    .padding(start = 22.dp, top = 40.dp, end = 22.dp)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Null when auto, imgs or the first image is missing. firstOrNull also keeps an
                // empty image list from throwing.
                AsyncImage(
                    model = resp.auto?.imgs?.firstOrNull()?.imgUrl,
                    contentDescription = resp.title,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .padding(bottom = 32.dp)
                        .then(
                            if (isCurrent) {
                                Modifier.size(width = 210.dp, height = 280.dp)
                            } else {
                                Modifier.size(width = 90.dp, height = 120.dp)
                            }
                        )
                        .clip(RoundedCornerShape(if (isCurrent) 16.dp else 8.dp)),
                )
                AppText(
                    text = resp.title,
                    color = color2C2C2E,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    lineHeight = 30.sp,
                    maxLines = Int.MAX_VALUE,
                )
                Spacer(Modifier.height(12.dp))

                AppText(
                    text = "作者：${resp.authorName}",
                    color = color545356,
                    fontSize = 14.sp,
                    lineHeight = 18.sp
                )

                Spacer(Modifier.height(16.dp))

                // This row does not wrap, so many labels can run past the available width.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    val labels = resp.getLabels()
                    // The hot-value chip always comes first, ahead of any labels.
                    Row(
                        modifier = Modifier
                            .background(colorF9F4EF, RoundedCornerShape(4.dp))
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_novel_hot),
                            contentDescription = "热度值",
                            modifier = Modifier.size(12.dp)
                        )

                        Spacer(Modifier.width(3.dp))

                        AppText(
                            text = StringUtils.formatHotValue(resp.hotCount),
                            color = colorF08522,
                            fontSize = 11.sp,
                        )
                    }

                    labels.forEach { label ->
                        Box(
                            modifier = Modifier
                                .background(colorF9F4EF, RoundedCornerShape(4.dp))
                                .padding(horizontal = 8.dp, vertical = 4.dp)
                        ) {
                            AppText(
                                text = label,
                                color = color9F7D53,
                                fontSize = 11.sp,
                                lineHeight = 15.sp
                            )
                        }
                    }
                }
            }
            Box(modifier = Modifier.fillMaxWidth()) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(Modifier.height(24.dp))

                    // A null, empty or whitespace-only lead skips both LeadContent and its 24dp
                    // spacer, so text1 follows the first spacer directly.
                    if (!leadText.isNullOrBlank()) {
                        LeadContent(text = leadText)
                        Spacer(modifier = Modifier.height(24.dp))
                    }

                    BasicContentComponent(
                        modifier = Modifier.padding(horizontal = 24.dp),
                        text = text1,
                        fontSize = 19.sp,
                        color = color33333,
                        fontSpace = 34.sp,
                        letterSpace = 1.sp
                    )
                }
                // An empty 50dp box pinned to the bottom of the text area. It is added only when
                // the item is collapsed or already unlocked, so the current locked item has none.
                if (!isCurrent || isUnlocked) {
                    // 底部间隔
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                            .align(alignment = Alignment.BottomCenter)
                    )
                }
            }
            // When isUnlocked is true, the ad or pay intercept takes the place of text2. text2,
            // the loading spinner and the error text are drawn only in the else branch.
            if (isUnlocked) {
                Column(
                    modifier = modifier
                        .fillMaxWidth()
                        .onGloballyPositioned { coordinates ->
                            val bounds = coordinates.boundsInWindow()
                            val top = bounds.top
                            val bottom = bounds.bottom
                            val height = coordinates.size.height

                            // 避免初始化状态误判
                            if (top != 0f || bottom != 0f || height != 0) {
                                // boundsInWindow is clipped to the window, so an area scrolled
                                // fully off screen has top == bottom. For example, top 1800 and
                                // bottom 1800 reports false, while any visible slice reports true.
                                val isVisible = top < bottom
                                onVisibilityChanged(isVisible)
                            }
                        }
                ) {
                    when (unlockType) {
                        // The ad intercept gets 24dp above and 60dp below. The pay branch adds
                        // only 40dp below.
                        UnlockType.Ad -> {
                            Spacer(Modifier.height(24.dp))
                            AdInterceptContent(
                                adPosition = adPosition,
                                onAdClick = onAdClick,
                                isAdSkippable = isAdSkippable,
                                onVisibilityChanged = onAdVisibilityChanged
                            )
                            Spacer(modifier = Modifier.height(60.dp))
                        }

                        else -> {
                            PayInterceptContent(
                                products = list.filter { it.isNormalProduct },
                                bookId = resp.bookId.orEmpty(),
                                bookName = resp.title.orEmpty(),
                                isPayEnabled = isPayEnabled,
                                payTitle = payTitle,
                                payHint = payHint,
                                onProductSelected = onProductSelected,
                                onCouponChange = onCouponChange,
                                onRestore = onRestore,
                                onPayDialogChange = onPayDialogChange,
                                onIntent = onIntent
                            )
                            Spacer(modifier = Modifier.height(40.dp))
                        }
                    }
                }
            } else {
                // Runs on every composition of the locked branch, not just once per item.
                Logger.e("短篇支付测试-${resp.title}-$state")
                // The award badge waits until loading has started. In Idle it stays hidden even
                // when showGotNewUserAward is true.
                if (showGotNewUserAward && state != BookContentLoadState.Idle) {
                    Spacer(Modifier.height(24.dp))
                    Image(
                        painterResource(R.drawable.ic_lable_reader_got_new_user_award),
                        null,
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                    Spacer(Modifier.height(24.dp))
                }
                when (state) {
                    // fillMaxSize inside a Column with no bounded height. The padding gives the
                    // spinner 20dp above and below.
                    BookContentLoadState.Loading -> Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(vertical = 20.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }

                    BookContentLoadState.Failed -> Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(vertical = 20.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        AppText(text = stringResource(R.string.net_work_error_retry))
                    }

                    BookContentLoadState.Success -> {
                        BasicContentComponent(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .onGloballyPositioned { coordinates ->
                                    val posInWindow = coordinates.boundsInWindow()
                                    // 获取上两级父布局在窗口中的底部位置
                                    val parentBottom = coordinates.parentCoordinates?.parentCoordinates?.boundsInWindow()?.bottom ?: 0f

                                    // 1. bottom > 0f: 确保控件已经布局完成 (不是 0,0,0,0 的初始状态)
                                    // 2. bottom < parentBottom: 确保控件底部在容器可视范围内
                                    val isVisible = posInWindow.bottom > 0f && posInWindow.bottom < parentBottom

                                    // Calls back only when the measured result differs from
                                    // wasVisible, so repeated layout passes that give the same
                                    // answer do not fire again.
                                    if (wasVisible != isVisible) {
                                        onBottomVisibilityChanged.invoke(isVisible)
                                    }
                                },
                            text = text2,
                            fontSize = 19.sp,
                            color = color33333,
                            fontSpace = 34.sp,
                            letterSpace = 1.sp
                        )
                        Spacer(Modifier.height(40.dp))
                    }

                    // Idle draws nothing, leaving only the like button and divider below text1.
                    BookContentLoadState.Idle -> Unit
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .size(80.dp)
                        .background(Color(0xFFFFFBEA), CircleShape)
                        .debounceClick { onLikeClick() },
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(
                            if (isLiked) R.drawable.ic_heart_gradient_selected
                            else R.drawable.ic_heart_gradient_unselect
                        ),
                        contentDescription = "点赞",
                        modifier = Modifier.size(36.dp)
                    )
                }
            }
            Spacer(Modifier.height(32.dp))
            HorizontalDivider(thickness = 8.dp, color = colorF7)
        }
        // The expand button appears on every collapsed item. On the current item it appears only
        // for non-members outside preview. isExpanded mirrors isCurrent, so the button always
        // reflects this item's own state.
        if (!isCurrent || (!isMember && !isPreview)) {
            // 展开/折叠按钮
            ExpandButton(
                isExpanded = isCurrent,
                onClick = {
                    onExpandClicked(onEvent, isCurrent, currentIndex, resp)
                },
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 16.dp, bottom = 40.dp)
            )
        }
    }
}
