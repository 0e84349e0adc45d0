/*
 * Renders a recommended-user card in two layouts. Each shows a circular avatar and a name, and
 * when isShowFollow is true it also shows a fan count and a follow button. Both layouts report the
 * shown user's id through onVisible when the wrapping VisibilityAwareBox calls back, send card
 * taps to onClick and send button taps to onFollowClick. Neither layout changes follow state
 * itself: the button label is read from item.isFollow, so the caller must pass an updated item for
 * the label to change.
 */
package com.syverio.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.syverio.common.util.UIUtils
import com.syverio.design.box.VisibilityAwareBox
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color10
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.theme.colorThemeWhiteText2
import com.syverio.designsys.text.AppText
import com.syverio.model.post.UserKocResp

/**
 * This is the layout whose avatar scales with screen width. The caller's modifier is placed before
 * the click handler, so any size or padding it sets shapes the tappable column.
 */
@Composable
fun RecommendedFollowCard(
    modifier: Modifier = Modifier,
    item: UserKocResp,
    isShowFollow: Boolean = true,
    onVisible: (String) -> Unit,
    onFollowClick: () -> Unit,
    onClick: () -> Unit
) {
    // This is read from the current context on each composition, and the avatar size below is
    // derived from it.
    val screenWidth = UIUtils.getScreenWidthDp(LocalContext.current)
    // A null userId reaches onVisible as an empty string, so callers that track impressions by id
    // must allow for that case.
    VisibilityAwareBox(onVisible = { onVisible(item.userId ?: "") }) {
        Column(
            modifier
                .debounceClick { onClick.invoke() },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The avatar size is (screenWidth - 60) / 4 dp, so a 360 dp screen gives 75 dp. The
            // two-colour gradient ring is drawn by border before clip, so clip trims only the
            // cropped image to a circle and leaves the ring whole.
            AsyncImage(
                model = item.kocImage?.imgURL,
                contentDescription = null,
                modifier = Modifier
                    .border(
                        width = 2.dp,
                        brush = Brush.linearGradient(
                            listOf(
                                Color(0xFFFFDA33),
                                Color(0xFFFFCA99),
                            )
                        ),
                        shape = CircleShape
                    )
                    .size(((screenWidth - 60) / 4).dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.height(8.dp))
            // A null name renders as an empty string, which still takes a text line under the
            // avatar.
            AppText(
                text = item.kocName ?: "",
                color = colorThemeWhiteText,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = (-0.3).sp
            )
            // When this is false, both the fan count and the follow button are left out, and the
            // card shows only the avatar and the name.
            if (isShowFollow) {
                Spacer(modifier = Modifier.height(4.dp))
                // fanCount is placed directly before the 粉丝 suffix with no number formatting.
                AppText(
                    text = "${item.fanCount}粉丝",
                    color = colorThemeWhiteText2,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    letterSpacing = (-0.3).sp
                )
                Spacer(modifier = Modifier.height(4.dp))
                // The label is 已关注 when item.isFollow is true and 关注 otherwise. A tap only calls
                // onFollowClick, so the label changes only after the caller recomposes with a new
                // item.
                AppText(
                    text = if (item.isFollow) "已关注" else "关注",
                    modifier = Modifier
                        .background(colorThemeWhiteButtonBG, RoundedCornerShape(8.dp))
                        .padding(horizontal = 12.dp, vertical = 6.dp)
                        .debounceClick {
                            onFollowClick.invoke()
                        },
                    color = colorThemeWhiteText,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = (-0.3).sp
                )
            }
        }
    }
}

/**
 * This fixed-size variant draws a 132 dp wide white rounded tile with a 72 dp avatar. It takes no
 * modifier from the caller, so its width and background cannot be changed from outside.
 */
@Composable
fun RecommendedFollowCardV2(
    item: UserKocResp,
    isShowFollow: Boolean = true,
    onVisible: (String) -> Unit,
    onFollowClick: () -> Unit,
    onClick: () -> Unit,
) {
    // As in the first layout, orEmpty turns a null userId into an empty string before it is passed
    // on.
    VisibilityAwareBox(
        onVisible = { onVisible(item.userId.orEmpty()) },
    ) {
        Column(
            modifier = Modifier
                .width(132.dp)
                .background(Color.White, RoundedCornerShape(16.dp))
                .padding(horizontal = 12.dp, vertical = 18.dp)
                .debounceClick { onClick() },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Here size comes first, so the border ring lies within the 72 dp square. Clip is
            // applied last and cuts only the image content to a circle.
            AsyncImage(
                model = item.kocImage?.imgURL,
                contentDescription = null,
                modifier = Modifier
                    .size(72.dp)
                    .border(2.dp, colorThemeWhiteButtonBG, CircleShape)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.height(4.dp))
            AppText(
                text = item.kocName.orEmpty(),
                color = color10,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 22.sp
            )
            // This applies the same isShowFollow toggle as the first layout, with larger spacing
            // and CircleShape giving the button fully rounded ends.
            if (isShowFollow) {
                Spacer(Modifier.height(3.dp))
                AppText(
                    text = "${item.fanCount}粉丝",
                    color = colorThemeWhiteText2,
                    fontSize = 12.sp,
                    lineHeight = 17.sp
                )
                Spacer(Modifier.height(8.dp))
                AppText(
                    text = if (item.isFollow) "已关注" else "关注",
                    modifier = Modifier
                        .background(colorThemeWhiteButtonBG, CircleShape)
                        .padding(horizontal = 20.dp, vertical = 6.dp)
                        .debounceClick { onFollowClick() },
                    color = color10,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}
