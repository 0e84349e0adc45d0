/*
 * Looks up which collection a video belongs to, then stores its sortOrder as the current episode
 * and asks the view model to load that collection through an OnLoadVideo intent. Failures show a
 * toast.
 */
package com.syverio.hot.collection

import androidx.lifecycle.viewModelScope

import com.syverio.common.util.AppToaster

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun VideoCollectionVm.getCollectionInfoByVideoIdOnIo(videoId: String) {
    viewModelScope.launch(Dispatchers.IO) {
        flowRequestAndCollect(false,
            onSuccess = { data ->
                if (data != null) {
                    viewModelScope.launch(Dispatchers.IO) {
                        setUiState {
                            copy(episode = data.sortOrder)
                        }
                        sendUiIntent {
                            VideoCollectionContract.UiIntent.OnLoadVideo(data.collectionId)
                        }
                    }
                }
            },
            onError = {
                AppToaster.showShort("获取合集信息失败：${it}")
            },
            request = {
                videoRepository.getCollectionByVideoId(videoId)
            })
    }
}
