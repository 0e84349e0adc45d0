/*
 * Shows one channel's hot picture-album feed as a scrolling list of cards. The composable gets or
 * creates a view model for the channel, collects its UI state and shows a no-data box when the
 * channel has no IMAGE_1X1 module. Otherwise it walks the state's sub-module data and, for each
 * IMAGE_1X1 sub-module, adds one card per album with separators. Each card reports show and click
 * events to TrackManager, and a click opens the album through the external navigator. Refresh
 * intents reach the view model through a coroutine scope tied to this composition.
 */
package com.syverio.home.ui.beauty.hot

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.syverio.businessui.refresh.DisabledPullToRefreshBox
import com.syverio.businessui.state.NoData
import com.syverio.common.util.formatDateStringDirect
import com.syverio.common.util.logI
import com.syverio.event.TrackManager
import com.syverio.home.components.FaceScoreCard
import com.syverio.model.common.ChannelResp
import com.syverio.model.common.ModuleType
import com.syverio.model.common.moduleTypeEnum
import com.syverio.model.commontypes.CountType
import com.syverio.runtime.nav.IAppExternalNavigator

private const val TAG = "BeautyHotContent"

/**
 * The default view model is keyed by "BeautyHotContentVm_" plus the channel id, so channels with
 * ids 3 and 7 get separate instances with separate state. The factory is handed the whole param
 * when it creates one.
 */
@SuppressLint("FrequentlyChangingValue")
@Composable
fun BeautyHotContent(
    param: ChannelResp,
    modifier: Modifier = Modifier,
    appExternalNavigator: IAppExternalNavigator,
    vm: BeautyHotContentVm = hiltViewModel<BeautyHotContentVm, BeautyHotContentVm.Factory>(
        key = "BeautyHotContentVm_" + param.id,
        creationCallback = { factory: BeautyHotContentVm.Factory ->
            factory.create(param)
        }
    )
){
    // Keyed on param, so the log runs once per new channel value rather than on every
    // recomposition.
    LaunchedEffect(param) {
        logI(TAG,"显示了页面： ${param.channelName}")
    }
    // Each new state emitted by the view model recomposes this content.
    val uiState by vm.uiStateFlow.collectAsState()
    val coroutineScope = rememberCoroutineScope()

    // Wraps the intent in a lambda for sendUiIntent and passes the remembered scope, which is
    // cancelled when this content leaves composition.
    fun handleIntent(intent: BeautyHotContentContract.UiIntent) {
        vm.sendUiIntent(coroutineScope) { intent }
    }

    // This only checks that the channel has such a module. The cards themselves come from
    // uiState.subModuleData, not from this module. A null or empty modulesList leads to the
    // no-data view.
    val module = param.modulesList?.firstOrNull { it.moduleTypeEnum == ModuleType.IMAGE_1X1 }
    if (module == null){
        //暂无数据时，显示
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ){
            NoData()
        }
        // Returning here means the refresh box and the list are never composed for an empty
        // channel.
        return
    }

    // The box gets disabled = true, while isRefreshing and onRefresh stay bound to the view
    // model's state and its OnRefresh intent.
    DisabledPullToRefreshBox(
        disabled = true,
        isRefreshing = uiState.isRefresh,
        onRefresh = {
            handleIntent(BeautyHotContentContract.UiIntent.OnRefresh)
        }) {
        // The caller's modifier is applied before the 12dp horizontal padding, so the padding sits
        // inside whatever size the caller sets.
        LazyColumn(
            modifier = Modifier
                .then(modifier) // 使用 modifier 参数
                .padding(horizontal = 12.dp)
        ) {
            uiState.subModuleData.forEach { moduleItem ->
                when (moduleItem.moduleTypeEnum) {
                    ModuleType.IMAGE_1X1 -> {
                        // For title "Spring" and itemNumber 12 the title reads "Spring · 12P". A
                        // null createdAt is formatted as "0", and a null channelName is sent to
                        // tracking as "".
                        items(moduleItem.item1x1List) { albumItem ->
                            FaceScoreCard(
                                url = albumItem.coverUrl,
                                title = "${albumItem.title} · ${albumItem.itemNumber}P",
                                avatar = albumItem.userInfo?.userImage,
                                username = albumItem.userName,
                                date = (albumItem.createdAt ?: "0").formatDateStringDirect(),
                                onVisible = {
                                    TrackManager.getInstance().track(
                                        CountType.Page,
                                        "discover",
                                        "picture_album_show",
                                        mapOf(
                                            "pictureAlbumId" to albumItem.id,
                                            "channelName" to (param.channelName ?: "")
                                        )
                                    )
                                },
                                onClick = {
                                    TrackManager.getInstance().track(
                                        CountType.Action,
                                        "discover",
                                        "picture_album_click",
                                        mapOf(
                                            "pictureAlbumId" to albumItem.id,
                                            "channelName" to (param.channelName ?: "")
                                        )
                                    )

                                    appExternalNavigator.navigateToKocAlbum(albumItem.id)
                                }
                            )
                            // Every card, including the last, is followed by 24dp of space, a 1dp
                            // divider and another 24dp of space.
                            Spacer(Modifier.height(24.dp))
                            HorizontalDivider(
                                thickness = 1.dp,
                                color = Color(0xFFEBEBEB)
                            )
                            Spacer(Modifier.height(24.dp))
                        }
                    }
                    else -> {
                    }

                }

            }
            item {
            }
        }
    }
}
