/*
 * Shows one tab of follow relations as a pull-to-refresh list, backed by a view model made for
 * that tab. State comes in from the view model's uiStateFlow, and each user action goes back as a
 * UiIntent through sendUiIntent. A failed load or an empty list replaces the whole screen with a
 * status view, so scrolling and load-more only run while rows are shown. Each row takes its avatar
 * and name from either the creator profile or the plain user profile, and it has a follow button.
 */
package com.syverio.profile.ui.follow.follow

import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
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
import com.syverio.design.theme.color10
import com.syverio.design.theme.color8A
import com.syverio.design.theme.colorF8
import com.syverio.design.theme.colorFFE43F
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.user.UserFollowRelationsResp
import com.syverio.profile.ui.follow.follow.UserFollowContentContract.UiIntent

/**
 * The view model key includes the tab, so each tab gets its own instance, built by the factory
 * with that tab, and two calls with the same tab share one instance.
 */
@Composable
fun UserFollowContent(
    modifier: Modifier = Modifier,
    tab: String,
    vm: UserFollowContentVm = hiltViewModel<UserFollowContentVm, UserFollowContentVm.Factory>(
        key = "UserFollowContentVm_$tab",
    ) { it.create(tab) }
) {
    val uiState by vm.uiStateFlow.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    // Every callback below goes through this helper, which passes the intent to the view model
    // together with this composition's coroutine scope.
    fun handleIntent(intent: UiIntent) {
        vm.sendUiIntent(coroutineScope) { intent }
    }
    // A failed page load wins over any data already held, and its retry button sends the same
    // OnRefresh as pulling down.
    when (uiState.pageLoadState) {
        PageLoadState.Failed -> {
            Box(modifier = Modifier.Companion.fillMaxSize(), contentAlignment = Alignment.Center) {
                LoadError(
                    onClickRetry = {
                        handleIntent(UiIntent.OnRefresh)
                    }
                )
            }
            return
        }

        else -> {}
    }
    // Empty data shows NoData for any load state other than Failed.
    if (uiState.data.isEmpty()) {
        Box(modifier = Modifier.Companion.fillMaxSize(), contentAlignment = Alignment.Center) {
            NoData()
        }
        return
    }
    // This state is created only after both early returns. Leaving the list for the error or empty
    // view drops it, so a list shown again starts scrolled to the top.
    val listState = rememberLazyListState()
    // Ask for the next page once the last row becomes visible; a change of the last visible index
    // is emitted only once, and the view model skips it while a page is loading.
    LaunchedEffect(listState) {
        // Example: with 20 rows, once the row at index 19 becomes visible, 19 >= 20 - 1 holds and
        // one OnLoadMore is sent. The empty check above means an empty list never reaches this
        // point.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }.collect { lastIndex ->
            if (lastIndex != null && lastIndex >= listState.layoutInfo.totalItemsCount - 1) {
                handleIntent(UiIntent.OnLoadMore)
            }
        }
    }
    // The spinner follows the view model's isRefresh flag, not a local flag, so it stays until the
    // view model clears it.
    PullToRefreshBox(
        isRefreshing = uiState.isRefresh,
        onRefresh = {
            handleIntent(UiIntent.OnRefresh)
        }
    ) {
        LazyColumn(
            modifier = modifier.fillMaxSize(),
            state = listState
        ) {
            // The follow intent takes the id from this row's own user, and a row without a user
            // sends an empty id.
            items(uiState.data) { resp ->
                UserFollowListItem(item = resp, onFollowClick = {
                    handleIntent(UiIntent.OnFollow(resp.user?.id.orEmpty()))
                })
            }
        }

    }
}

/**
 * The row holds no state of its own, and a follow click hands the whole item back to the caller.
 */
@Composable
fun UserFollowListItem(
    modifier: Modifier = Modifier,
    item: UserFollowRelationsResp,
    onFollowClick: (UserFollowRelationsResp) -> Unit
) {
    Row(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .fillMaxSize()
            .height(64.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Role 1 selects the creator image. Any other role, or a missing user, uses userImage or
        // null, and the default avatar serves as both placeholder and error image.
        AsyncImage(
            model = if (item.user?.kocRole == 1) item.user.kocInfo?.kocImage?.imgUrl else item.user?.userImage,
            contentDescription = null,
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape),
            placeholder = painterResource(R.drawable.ic_avatar_default),
            error = painterResource(R.drawable.ic_avatar_default),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(12.dp))
        // This uses the same role test as the image, so the avatar and the name always come from
        // the same profile.
        AppText(
            text = if (item.user?.kocRole == 1) item.user.kocInfo?.kocName else item.user?.nickName,
            modifier = Modifier.weight(1f),
            color = colorThemeWhiteText,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
        // Only isFollow == 1 counts as followed. A value of 0, any other number or a missing user
        // all show the unfollowed style.
        val isFollowed = item.user?.isFollow == 1
        Box(
            modifier = Modifier
                .background(
                    color = if (isFollowed) colorF8 else colorFFE43F,
                    shape = CircleShape,
                )
                .size(64.dp, 28.dp)
                .debounceClick {
                    // The row does not flip isFollowed itself, so the button changes only when new
                    // data arrives with an updated isFollow.
                    onFollowClick(item)
                },
            contentAlignment = Alignment.Center
        ) {
            // The labels read "Followed" and "Follow", and the text colour switches along with the
            // background.
            AppText(
                text = if (isFollowed) "已关注" else "关注",
                color = if (isFollowed) color8A else color10,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
