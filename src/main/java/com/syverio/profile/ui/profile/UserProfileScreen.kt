/*
 * Shows another user's profile page in Compose: a back-arrow top bar, a cream square backdrop
 * behind a header with avatar, name, counts and follow button, and a white rounded panel with one
 * selected tab over an empty-state placeholder. UserProfileScreen reads UserProfileVm's
 * uiStateFlow, sends intents through the private handleIntent extension, and collects uiEffectFlow
 * to open login. A change of userId sends OnLoadUserInfo, and the follow button sends OnFollowUser
 * and records a track event. When user info is missing, the header shows empty text, zero counts
 * and an unfollowed button.
 */
package com.syverio.profile.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.syverio.businessui.state.NoData
import com.syverio.businessui.tab.TabItem
import com.syverio.businessui.user.UserSocialMetrics
import com.syverio.common.AppBuildConfig
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color10
import com.syverio.design.theme.color25
import com.syverio.design.theme.color8A
import com.syverio.design.theme.colorFCF7EB
import com.syverio.design.theme.colorFFE43F
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope
import com.syverio.businessui.R

/**
 * The vm comes from Hilt unless one is passed in. Intents get the scope from
 * rememberCoroutineScope, which is cancelled when this screen leaves composition.
 */
@Composable
fun UserProfileScreen(
    userId: String,
    appExternalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    vm: UserProfileVm = hiltViewModel()
) {
    // Each emission causes a recomposition. userInfo can be null before loading finishes, so every
    // read below falls back to a default.
    val uiState by vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()

    // Keyed on Unit, so this runs once each time the screen enters composition and does not run
    // again when userId changes.
    LaunchedEffect(Unit) {
        vm.refreshLoginState()
    }

    // Keyed on userId, so this effect restarts and reloads when a different id is passed in.
    LaunchedEffect(userId) {
        vm.handleIntent(scope, UserProfileContract.UiIntent.OnLoadUserInfo(userId))
    }

    // Keyed on vm, so collection runs for as long as this vm instance is in composition. GoToLogin
    // is the only effect handled, and it opens login with HomeProfile as both source and
    // destination.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect { effect ->
            when (effect) {
                is UserProfileContract.UiEffect.GoToLogin ->
                    appExternalNavigator.navigateToLogin(
                        JumpLoginConfig(
                            srcType = JumpLoginSrc.HomeProfile,
                            dstType = JumpLoginDst.HomeProfile
                        )
                    )
            }
        }
    }

    // The top bar pads itself for the status bar and takes 44dp of height, which the Scaffold
    // passes to the content as innerPadding.
    Scaffold(
        topBar = {
            TopBar(
                onBack = { navigator.navigateUp() },
                modifier = Modifier
                    .windowInsetsPadding(WindowInsets.statusBars)
                    .fillMaxWidth()
                    .height(44.dp),
            )
        },
    ) { innerPadding ->
        Box{
            // Drawn first and not inset by innerPadding, so this square, one screen width tall,
            // sits behind the top bar and header as a backdrop.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .background(colorFCF7EB)
            )
            // This column is layered over the backdrop and inset by innerPadding so the header
            // starts below the top bar.
            Column(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // isFollow is an integer flag where only 1 counts as followed. In the click
                // handler, the track label is read from uiState when the click happens: 1 records
                // "unfollow", and anything else, including null, records "follow".
                LogoName(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, top = 16.dp)
                        .fillMaxWidth(),
                    userImage = uiState.userInfo?.userImage,
                    nickName = uiState.userInfo?.nickName,
                    isFollow = uiState.userInfo?.isFollow == 1,
                    followCount = uiState.userInfo?.followCount ?: 0,
                    fanCount = uiState.userInfo?.fanCount ?: 0,
                    likeCount = uiState.userInfo?.likeCount ?: 0,
                    onFollowClick = {
                        vm.handleIntent(scope, UserProfileContract.UiIntent.OnFollowUser(userId))
                        TrackManager.getInstance().track(
                            CountType.Action,
                            "userProfile",
                            if (uiState.userInfo?.isFollow == 1) "unfollow" else "follow",
                            mapOf(
                                "siteId" to AppBuildConfig.siteId,
                                "otherUserId" to userId
                            )
                        )
                    }
                )
                // weight(1f) makes this panel take all the height left below the header. The 44dp
                // top padding is the gap between the header and the panel.
                Column(modifier = Modifier
                    .padding(top = 44.dp)
                    .fillMaxWidth()
                    .weight(1f)
                    .background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                    ,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The tab header row. Its padding is applied after the background, so the
                    // white fill also covers the padded area.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White, RoundedCornerShape(8.dp, 8.dp))
                            .padding(start = 16.dp, end = 16.dp, top = 16.dp)
                        ,
                        horizontalArrangement = Arrangement.spacedBy(24.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The only tab is always selected and its click does nothing.
                        TabItem(
                            modifier = Modifier,
                            text = "他发布的",
                            selected = true,
                            selectedFontSize = 16.sp,
                            selectedColor = colorThemeWhiteText,
                            underlineVisible = false,
                            onClick = { }
                        )
                    }
                    // Fills the rest of the panel and centers its content. Only the empty-state
                    // placeholder is placed here.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .background(Color.White),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Shown regardless of the user's data.
                        NoData()
                    }
                }
            }
        }
    }
}

/**
 * The back icon sits at the start. The centered title is set to an empty string.
 */
@Composable
private fun TopBar(
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Padding comes before clickable, so the 16dp start inset is outside the tap area.
        Icon(
            painter = painterResource(R.drawable.ic_back_gray),
            contentDescription = "返回",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp)
                .clickable { onBack() },
            tint = color10
        )
        // 居中标题
        AppText(
            text = "",
            modifier = Modifier.align(Alignment.Center),
            color = colorThemeWhiteText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * A stateless header: every value comes from the caller, and the follow tap is reported back
 * through onFollowClick.
 */
@Composable
private fun LogoName(
    modifier: Modifier = Modifier,
    userImage: String?,
    nickName: String?,
    isFollow: Boolean,
    followCount: Long,
    fanCount: Long,
    likeCount: Long,
    onFollowClick: () -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically

    ) {
        // The placeholder and error painters both use the default avatar, so it shows while
        // loading and when a load fails. The border is drawn on the 80dp circle before clipping.
        AsyncImage(
            model = userImage,
            contentDescription = null,
            modifier = Modifier
                .border(1.dp, Color.White, CircleShape)
                .size(80.dp)
                .clip(CircleShape)
            ,
            placeholder = painterResource(R.drawable.ic_avatar_default),
            error = painterResource(R.drawable.ic_avatar_default),
        )

        // weight(1f) fills the space between the avatar and the fixed 64dp follow button, so a
        // long name or large counts take the space there.
        Column(modifier = Modifier
            .padding(horizontal = 16.dp)
            .weight(1f)
        ) {
            // A null nickname is shown as empty text.
            AppText(
                modifier = Modifier,
                text = nickName ?: "",
                color = color25,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 28.sp
            )
            Spacer(modifier = Modifier.height(8.dp))
            // 关注 粉丝 获赞 数量
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The follow and fan counts are given empty click handlers.
                UserSocialMetrics(
                    text = "关注",
                    count = followCount,
                    onClick = {},
                )
                UserSocialMetrics(
                    text = "粉丝",
                    count = fanCount,
                    onClick = {},
                )
                // No onClick is passed, so this uses whatever default UserSocialMetrics declares.
                UserSocialMetrics(
                    text = "获赞",
                    count = likeCount,
                )
            }
        }

        // 关注按钮
        Box(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .size(width = 64.dp, height = 28.dp)
                .background(
                    color = if (isFollow) Color.White else colorFFE43F,
                    shape = CircleShape
                )
                .debounceClick(onClick = { onFollowClick() }),
            contentAlignment = Alignment.Center
        ) {
            // Followed shows the grey "已关注" label on white. Not followed shows the dark "关注" label
            // on the yellow background set above.
            AppText(
                text = if (isFollow) "已关注" else "关注",
                color = if (isFollow) color8A else color10,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 17.sp
            )
        }
    }
}

/**
 * Uses an empty image URL, so the avatar shows the default avatar painter.
 */
@Preview
@Composable
private fun LogoNamePreview() {
    LogoName(
        modifier = Modifier,
        userImage = "",
        nickName = "张三里斯",
        isFollow = true,
        followCount = 1,
        fanCount = 1,
        likeCount = 1,
        onFollowClick = {}
    )
}

/**
 * Wraps the intent in a lambda for sendUiIntent and passes the caller's scope through unchanged.
 */
private fun UserProfileVm.handleIntent(
    scope: CoroutineScope,
    intent: UserProfileContract.UiIntent,
) {
    sendUiIntent(scope) { intent }
}
