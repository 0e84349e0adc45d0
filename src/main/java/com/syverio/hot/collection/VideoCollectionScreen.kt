package com.syverio.hot.collection

import android.content.pm.ActivityInfo
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.android.activity.setStatusBarDarkIcons
import com.syverio.android.activity.toggleSystemBar
import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.NoData
import com.syverio.businessui.state.NoDataConfig
import com.syverio.businessui.video.VideoPlayerPoolVm
import com.syverio.design.theme.ColorThemeWhiteText2
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.hot.comment.CommentListContract
import com.syverio.hot.comment.CommentListVm
import com.syverio.model.post.isLong
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

private const val TAG = "VideoCollectionScreen"

@Composable
fun VideoCollectionScreen(
    appExternalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    episode: Int,
    collectionId: String,
    fromShare: Boolean = false,
    vm: VideoCollectionVm = hiltViewModel(),
    playerVm: VideoPlayerPoolVm = hiltViewModel(),
    commentVm: CommentListVm = hiltViewModel(),
) {
    val uiState = vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()

    fun handleIntent(intent: VideoCollectionContract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    fun handleCommentIntent(intent: CommentListContract.UiIntent) {
        commentVm.sendUiIntent(scope) { intent }
    }

    val uiCommentState = commentVm.uiStateFlow.collectAsState()
    val activity = LocalActivity.current
    
    // 全屏状态管理
    var isFullScreen by rememberSaveable { mutableStateOf(false) }
    
    // 全屏状态变化监听
    DisposableEffect(isFullScreen) {
        // isFullScreen lives in rememberSaveable, so if the landscape request recreates the
        // activity, the screen returns still in fullscreen and this branch reapplies it.
        if (isFullScreen) {
            // 进入全屏：设置横屏方向并切换系统栏
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            activity?.toggleSystemBar(true)
        } else {
            // 退出全屏：恢复默认方向并切换系统栏
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            activity?.toggleSystemBar(false)
        }
        
        // Resets the activity when this effect leaves. On a fullscreen toggle this runs before the
        // new branch applies. On leaving the screen it stops the activity staying landscape with
        // the system bars switched.
        onDispose {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            activity?.toggleSystemBar(false)
        }
    }
    
    // 全屏时拦截返回键
    BackHandler(enabled = isFullScreen) {
        // 退出全屏
        isFullScreen = false
    }
    
    // 从分享链接进入时，加载视频合集信息
    LaunchedEffect(fromShare) {
        // Runs only for share entries. Other entries skip this lookup and rely on OnLoadVideo
        // alone.
        if (fromShare) {
            handleIntent(VideoCollectionContract.UiIntent.OnLoadCollectionInfoByVideoId(collectionId))
        }
    }

    // Keyed on episode, so a new episode argument sends only ChangeEpisode and does not reload the
    // collection.
    LaunchedEffect(episode) {
        handleIntent(VideoCollectionContract.UiIntent.ChangeEpisode(episode))
    }
    // Unit key runs once while this screen stays in composition, so recomposition does not reload
    // the video or reset the status bar.
    LaunchedEffect(Unit) {
        // 设置状态栏图标为浅色（白色）
        activity?.setStatusBarDarkIcons(false)
        handleIntent(VideoCollectionContract.UiIntent.OnLoadVideo(collectionId))
    }
    // Keyed on vm, so effects are collected once for this view model. UnlockEpisode is received
    // but needs no action on this screen.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect { effect ->
            when (effect) {
                is VideoCollectionContract.UiEffect.NavigateToLogin -> {
                    appExternalNavigator.navigateToLogin()
                }

                is VideoCollectionContract.UiEffect.UnlockEpisode -> {

                }

                is VideoCollectionContract.UiEffect.NavigateToVip -> {
                    appExternalNavigator.navigateToVip()
                }

                is VideoCollectionContract.UiEffect.NavigateToPay -> {
                    appExternalNavigator.navigateToPay(effect.vipConfigId, getPageName())
                }

                is VideoCollectionContract.UiEffect.ShareVideo -> {
                    appExternalNavigator.shareApp(effect.collectionId)
                }
            }
        }
    }
    
    // The dark container is why the status bar icons are set light above.
    AppScaffold(containerColor = Color(0xFF252525)) { ip ->
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // 主要内容区域
            val videoCollection = uiState.value.data
            
            // Non-empty data always shows the detail view, whatever pageLoadState says. Only empty
            // data falls through to the load-state screens below.
            if (videoCollection.isNotEmpty()) {
                // 视频详情
                    VideoDetailView(
                        innerPadding = ip,
                        isFullScreen = isFullScreen,
                        playerVm = playerVm,
                        videoCollection = videoCollection,
                        onBack = {
                            navigator.navigateUp()
                        },
                        onToVideoHotSpot = { postResp ->
                            appExternalNavigator.navigateToBook(postResp.bookId ?: "", postResp.isLong())
                        },
                        state = uiState.value,
                        onIntent = { intent -> vm.sendUiIntent(scope) { intent } },
                        appExternalNavigator = appExternalNavigator,
                        vm = vm,
                        commentState = uiCommentState.value,
                        onCommentIntent = ::handleCommentIntent,
                        commentVm = commentVm,
                        onFullScreenChange = { isFullScreen = it }
                    )
            } else {
                // 根据加载状态显示相应的UI
                when (uiState.value.pageLoadState) {
                    // A successful load with empty data shows the empty state. The gray back icon
                    // suits the dark container color.
                    com.syverio.model.commontypes.PageLoadState.Success -> {
                        // 空数据显示
                        Box(
                            modifier = Modifier
                                .padding(ip)
                                .fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            // 显示空数据和返回按钮
                            Image(
                                painter = painterResource(id = com.syverio.businessui.R.drawable.ic_back_gray),
                                contentDescription = "返回",
                                modifier = Modifier
                                    .padding(start = 12.dp, top = 12.dp)
                                    .size(24.dp)
                                    .align(Alignment.TopStart)
                                    .clickable {
                                        // 返回上级页面
                                        navigator.navigateUp()
                                    }
                            )
                            NoData(config = NoDataConfig(textColor = ColorThemeWhiteText2))
                        }
                    }
                    
                    // The failure page has a white background, so it uses the black back icon
                    // instead of the gray one.
                    com.syverio.model.commontypes.PageLoadState.Failed -> {
                        // 错误显示
                        Box(
                            modifier = Modifier
                                .padding(ip)
                                .fillMaxSize()
                                .background(Color.White)
                            ,
                            contentAlignment = Alignment.Center
                        ) {
                            // 显示错误页面和返回按钮
                            Image(
                                painter = painterResource(id = com.syverio.businessui.R.drawable.ic_back_black),
                                contentDescription = "返回",
                                modifier = Modifier
                                    .padding(start = 12.dp, top = 12.dp)
                                    .size(24.dp)
                                    .align(Alignment.TopStart)
                                    .clickable {
                                        // 返回上级页面
                                        navigator.navigateUp()
                                    }
                            )
                            // Retry sends only OnLoadVideo. The share lookup keyed on fromShare is
                            // not sent again.
                            LoadError({
                                handleIntent(VideoCollectionContract.UiIntent.OnLoadVideo(collectionId))
                            })
                        }
                    }
                    
                    else -> {}
                }
            }
        }
    }
}
