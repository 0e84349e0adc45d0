/*
 * Renders one tab of a user's fans list from a ViewModel's UI state and sends user actions back to
 * it as intents. UserFanContent reads the state flow and chooses among an error view with retry, a
 * NoData view, and a lazy list. Each row is drawn by UserFollowListItem, which reports follow
 * clicks upward as a user id. Those clicks become OnFollow intents, so the ViewModel owns all data
 * changes and the UI only re-reads the state.
 */
package com.syverio.profile.ui.follow.fan

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.syverio.businessui.R
import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.NoData
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.user.UserFollowRelationsResp

/**
 * The ViewModel key includes tab, so each tab gets its own UserFanContentVm, built through the
 * factory with that tab. Two calls with the same tab share one instance.
 */
@Composable
fun UserFanContent(
    modifier: Modifier = Modifier,
    tab: String,
    vm: UserFanContentVm = hiltViewModel<UserFanContentVm, UserFanContentVm.Factory>(
        key = "UserFanContentVm_$tab",
        creationCallback = { factory ->
            factory.create(tab)
        }
    )
) {
    val state by vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()
    // Each intent is sent on the composition's coroutine scope, so sends still in progress are
    // cancelled when this composable leaves the screen.
    val handleIntent = { intent: UserFanContentContract.UiIntent ->
        vm.sendUiIntent(scope) {
            intent
        }
    }

    // Failed is checked before the data, so a failure shows the error view even if earlier data
    // exists. Retry sends OnRefresh.
    if (state.pageLoadState == PageLoadState.Failed) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            LoadError(onClickRetry = { handleIntent(UserFanContentContract.UiIntent.OnRefresh) })
        }
    } else {
        // Any non-Failed state with an empty list shows NoData, including a state that is still
        // loading.
        if (state.data.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                NoData()
            }
        } else {
            // Only the list receives the caller's modifier. The error and empty boxes use a fresh
            // Modifier.
            LazyColumn(modifier = modifier.fillMaxSize()) {
                items(state.data) { userFollowRelationsResp ->
                    UserFollowListItem(
                        resp = userFollowRelationsResp,
                        onFollowClick = {
                            handleIntent(UserFanContentContract.UiIntent.OnFollow(it))
                        }
                    )
                }
            }
        }
    }
}

@Composable
fun UserFollowListItem(
    modifier: Modifier = Modifier,
    resp: UserFollowRelationsResp,
    onFollowClick: (userId: String) -> Unit
) {
    val user = resp.user
    // This is false when user is null, so the KOC branches below only run with a non-null user.
    val isKoc = user?.kocRole == 1
    Row(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .fillMaxSize()
            .height(64.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The avatar URL comes from kocInfo for KOC users and from userImage otherwise. The
        // default avatar drawable shows while loading and on error.
        AsyncImage(
            model = if (isKoc) {
                user.kocInfo?.kocImage?.imgUrl
            } else {
                user?.userImage
            },
            placeholder = painterResource(R.drawable.ic_avatar_default),
            error = painterResource(R.drawable.ic_avatar_default),
            contentDescription = null,
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
        )
        Spacer(modifier = Modifier.width(12.dp))

        // The 1f weight lets the name take the leftover row width, which pushes the fixed-size
        // button to the end.
        AppText(
            text = if (isKoc) {
                user.kocInfo?.kocName
            } else {
                user?.nickName
            },
            modifier = Modifier
                .weight(1f),
            color = colorThemeWhiteText,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = (-0.3).sp
        )

        // A value of 1 selects a grey border, the mutual label and the theme text colour. Any
        // other value, including null, selects the theme button border and the orange second
        // label.
        val mutualStatus = resp.mutualStatus

        Box(
            modifier = Modifier
                .border(
                    1.dp,
                    color = when (mutualStatus) {
                        1 -> Color(0xFFE6E6E6)
                        else -> colorThemeWhiteButtonBG
                    },
                    shape = RoundedCornerShape(8.dp)
                )
                .size(width = 72.dp, height = 24.dp)
                .debounceClick {
                    // The id follows the same KOC choice as the avatar. For example, kocRole 1
                    // with kocInfo.userId "u9" sends "u9", while any other role sends user.id.
                    // orEmpty turns a missing id into a String so the callback's type holds.
                    onFollowClick(
                        if (isKoc) {
                            user.kocInfo?.userId
                        } else {
                            user?.id
                        }.orEmpty()
                    )
                },
            contentAlignment = Alignment.Center
        ) {
            AppText(
                text = when (mutualStatus) {
                    1 -> "互相关注"
                    else -> "回关"
                },
                color = when (mutualStatus) {
                    1 -> colorThemeWhiteText
                    else -> Color(0xFFFF9D00)
                },
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
            )
        }
    }
}
