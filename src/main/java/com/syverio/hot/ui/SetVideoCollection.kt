/*
 * Reducer that stores a fetched collection response in collectionData and leaves every other field
 * of the state as it was.
 */
package com.syverio.hot.ui

import com.syverio.model.video.VideoCollectionResp

/**
 * 获取到视频合集，更新ui数据
 */
internal class SetVideoCollection(
    private val resp: VideoCollectionResp
) : (HotContract.UiState) -> HotContract.UiState {

    override fun invoke(oldData: HotContract.UiState): HotContract.UiState {
        return oldData.copy(collectionData = resp)
    }
}
