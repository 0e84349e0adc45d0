package com.syverio.profile.ui.mine

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.draw.paint
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.syverio.businessui.R as businessR
import com.syverio.common.util.formatATimeToBTime
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.event.TrackManager
import com.syverio.model.auth.UserDetail
import com.syverio.model.commontypes.CountType
import com.syverio.profile.R

// VIP card: avatar, nickname and membership status with its action button,
// or a login prompt when the user is not logged in.
@Composable
private fun VipCard(
    detail: UserDetail?,
    isLoggedIn: Boolean,
    showAvatarBorder: Boolean,
    onEvent: (String, String) -> Unit,
    onLoginClick: () -> Unit,
    onIntent: (MineContract.UiIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val isVip = detail?.userVip?.adsVipStatus == 1

    // Only adsVipStatus == 1 counts as VIP. A null detail or null userVip gives false, so that
    // state renders like a lapsed membership.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 15.dp)
            .padding(horizontal = 5.dp)
            .shadow(
                elevation = 15.dp,
                shape = RoundedCornerShape(30.dp),
                ambientColor = Color(0xFF000000),
                spotColor = Color(0xFF000000),
            )
            .padding(top = 2.dp, bottom = 10.dp)
            .padding(horizontal = 10.dp)
    ) {
        Box(
            modifier = Modifier
                .height(156.dp)
                .background(Color(0xFFFDFDFD), RoundedCornerShape(20.dp))
        ) {
            Row(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 8.dp, top = 24.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A failed or empty image load shows the default avatar through error and
                // placeholder. OnHeadImgLoadSuccess is sent only when a real image loads.
                AsyncImage(
                    model = detail?.userImage,
                    contentDescription = "头像",
                    modifier = Modifier
                        .size(48.dp)
                        .border(
                            1.dp,
                            if (showAvatarBorder) {
                                Color.White
                            } else {
                                Color.Transparent
                            },
                            CircleShape
                        )
                        .clip(CircleShape),
                    placeholder = painterResource(businessR.drawable.ic_avatar_default),
                    error = painterResource(businessR.drawable.ic_avatar_default),
                    onSuccess = {
                        onIntent(MineContract.UiIntent.OnHeadImgLoadSuccess)
                    }
                )
                Spacer(modifier = Modifier.width(13.dp))
                Column {
                    // A null nickName passes null straight to AppText. The let returns its input
                    // unchanged.
                    AppText(
                        text = detail?.nickName ?. let { nicknameVal -> nicknameVal },
                        color = colorThemeWhiteText,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,

                    )

                    // The VIP badge appears only for logged-in users, showing either the active or
                    // the inactive icon.
                    if (isLoggedIn) {
                        Spacer(modifier = Modifier.height(2.dp))
                        Image(
                            painter = painterResource(
                                if (isVip) {
                                    R.drawable.ic_vip_able
                                } else {
                                    R.drawable.ic_vip_disable
                                }
                            ),
                            contentDescription = null,
                        )
                    }
                }
            }

            // Logged-in users get the membership bar, and everyone else gets the login prompt in
            // the same bottom-aligned slot.
            if (isLoggedIn) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .padding(8.dp)
                        .paint(
                            painterResource(if (isVip) R.drawable.bg_vip_able else R.drawable.bg_vip_disable),
                            contentScale = ContentScale.FillWidth
                        )
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppText(
                        text = if (isVip) {
                            "畅读会员"
                        } else {
                            "未激活会员"
                        },
                        color = colorThemeWhiteText,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,

                    )

                    // The expiry date is shown only for active VIPs. A null expiry time is still
                    // passed to formatATimeToBTime.
                    if (isVip) {
                        Spacer(modifier = Modifier.width(15.dp))
                        AppText(
                            text = "会员有效期" +
                                    detail.userVip?.adsVipExpiredTime.formatATimeToBTime(),
                            color = colorThemeWhiteText,
                            fontSize = 10.sp,

                        )
                    }

                    // The weighted spacer takes the leftover width and keeps the action button at
                    // the right edge.
                    Spacer(Modifier.weight(1f))

                    // VIPs and non-VIPs use the same button, which always opens the VIP bottom
                    // sheet. Only its label differs.
                    Box(
                        modifier = Modifier
                            .defaultMinSize(80.dp, 36.dp)
                            .background(colorThemeWhiteButtonBG, RoundedCornerShape(10.dp))
                            .padding(horizontal = 12.dp, vertical = 8.dp)
                            .debounceClick {
                                // The sheet intent is sent before the click is tracked.
                                // debounceClick limits rapid repeat taps.
                                onIntent(MineContract.UiIntent.ChangeShowVipBottomSheet(true))
                                TrackManager.getInstance()
                                    .track(
                                        CountType.Action,
                                        "profile",
                                        "account_member_click"
                                    )
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        AppText(
                            text = if (isVip) {
                                "续费会员"
                            } else {
                                "成为会员"
                            },
                            color = colorThemeWhiteText,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            } else {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = 20.dp)
                        .padding(bottom = 17.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppText(
                        text = "登录账号，畅读小说",
                        color = Color(0xFF161616),
                        fontSize = 12.sp,
                    )

                    Spacer(Modifier.weight(1f))

                    // Not-logged-in users reach login only through this button, which calls
                    // onLoginClick.
                    Box(
                        modifier = Modifier
                            .defaultMinSize(80.dp, 36.dp)
                            .background(colorThemeWhiteButtonBG, RoundedCornerShape(10.dp))
                            .padding(horizontal = 26.dp, vertical = 8.dp)
                            .debounceClick(onLoginClick),
                        contentAlignment = Alignment.Center
                    ) {
                        AppText(
                            text = "登录",
                            color = colorThemeWhiteText,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,

                        )
                    }
                }
            }
        }
    }
}
