/*
 * Reducer used when the collection request succeeds with a null body; like the error path, it sets
 * pageLoadState to Failed.
 */
package com.syverio.hot.ui

import com.syverio.model.commontypes.PageLoadState

/**
 * 视频合集为空，将加载状态改为失败
 */
internal object VideoCollectionMissing : (HotContract.UiState) -> HotContract.UiState {

    override fun invoke(oldData: HotContract.UiState): HotContract.UiState {
        return oldData.copy(pageLoadState = PageLoadState.Failed)
    }
}
