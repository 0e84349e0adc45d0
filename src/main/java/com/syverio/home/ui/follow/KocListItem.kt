/*
 * Renders the KOC recommendation block in the follow feed's staggered grid and wires its callbacks
 * to tracking, navigation and view-model intents. Each time the block is placed, its pixel height
 * is converted to Dp and written into the caller-owned kocListHeight state. Show and click events
 * are tracked on the discover page with the channel name. Follow taps go through handleKocFollow,
 * which either tracks the tap and sends an OnFollow intent or, for logged-out users, opens login.
 */
package com.syverio.home.ui.follow

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syverio.event.TrackManager
import com.syverio.model.common.ChannelResp
import com.syverio.model.common.SubmoduleResp
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.CoroutineScope

/**
 * KOC 推荐列表项
 */
class KocListItem(
    private val density: Density,
    private val module: SubmoduleResp,
    private val param: ChannelResp,
    private val uiState: State<FollowContract.UiState>,
    private val vm: FollowVm,
    private val scope: CoroutineScope,
    private val navigator: IAppExternalNavigator,
    private val kocListHeight: MutableState<Dp>,
) {


    /**
     * Runs its content with the given grid item scope as receiver, so the block and its trailing
     * 16 dp spacer are emitted together.
     */
    @Composable
    operator fun invoke(item: LazyStaggeredGridItemScope) {
        with(item) {
            // Each callback is remembered with keys for the values it uses, so it is rebuilt only
            // when those values change. A missing channel name or user id is sent as an empty
            // string.
            com.syverio.home.ui.follow.FollowRecommend(
                modifier = Modifier.Companion
                    .fillMaxWidth()
                    .onPlaced(
                        remember(density) {
                            { coordinates: LayoutCoordinates ->
                                kocListHeight.value = with(density) { coordinates.size.height.toDp() }
                            }
                        }
                    ),
                moduleTitle = module.moduleName,
                kocUsers = uiState.value.kocUsers,
                showEmptyState = false,
                onKocShow = remember(param) {
                    { otherUserId ->
                        TrackManager.getInstance().track(
                            countType = com.syverio.model.commontypes.CountType.Page,
                            pageCode = "discover",
                            code = "module_recommend_KOC_show",
                            param = mapOf("otherUserId" to otherUserId, "channelName" to (param.channelName ?: "")))
                    }
                },
                onKocFollow = remember(uiState, param, vm, scope, navigator) {
                    { user ->
                        handleKocFollow(
                            param,
                            navigator,
                            uiState,
                            vm,
                            scope,
                            user
                        )
                    }
                },
                onKocClick = remember(param, navigator) {
                    { user ->
                        TrackManager.getInstance().track(
                            countType = com.syverio.model.commontypes.CountType.Action,
                            pageCode = "discover",
                            code = "module_recommend_KOC_click",
                            param = mapOf(
                                "otherUserId" to (user.userId ?: ""),
                                "channelName" to (param.channelName ?: "")
                            ))
                        // The profile is opened even when the user id is null, with an empty
                        // string passed instead.
                        navigator.navigateToKocProfile(user.userId ?: "")
                    }
                }
            )

            // KOC列表与后续内容的间距
            Spacer(Modifier.height(16.dp))
        }
    }


}

/**
 * Decides what a follow tap does from the login flag as it is when the tap happens, not as it was
 * at composition.
 */
private fun handleKocFollow(
    param: ChannelResp,
    navigator: IAppExternalNavigator,
    uiState: State<FollowContract.UiState>,
    vm: FollowVm,
    scope: CoroutineScope,
    user: com.syverio.model.post.UserKocResp
) {
    if (uiState.value.isLogin) {
        // 埋点：点击关注按钮时上报 KOC 关注点击埋点
        TrackManager.getInstance().track(
            countType = com.syverio.model.commontypes.CountType.Action,
            pageCode = "discover",
            code = "module_recommend_KOC_follow_click",
            param = mapOf("otherUserId" to (user.userId ?: ""), "channelName" to (param.channelName ?: "")))
        
        // The follow click is tracked first, then OnFollow is sent, with an empty string passed
        // for a null user id.
        handleIntent(vm, scope, FollowContract.UiIntent.OnFollow(user.userId ?: ""))
    } else {
        // A logged-out tap sends no tracking event and no intent, only navigation to login.
        navigator.navigateToLogin()
    }
}
