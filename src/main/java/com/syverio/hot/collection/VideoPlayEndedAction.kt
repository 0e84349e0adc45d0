package com.syverio.hot.collection

import androidx.compose.foundation.pager.PagerState
import androidx.lifecycle.viewModelScope
import com.syverio.model.post.PostResp
import kotlinx.coroutines.launch

// 播放结束 切换到下一页视频
fun videoPlayEndedAction(
    pagerState: PagerState,
    handleIntent: (VideoCollectionContract.UiIntent) -> Unit,
    videoData: List<PostResp>,
    episode: Int,
    vm: VideoCollectionVm
) = { vm.viewModelScope.launch { playNextVideo(pagerState, handleIntent, videoData) } }
