/*
 * Reducer used after a collection request error; it only sets pageLoadState to Failed and keeps
 * any earlier collection data in place.
 */
package com.syverio.hot.ui

import com.syverio.model.commontypes.PageLoadState

/**
 * 获取视频合集失败，将加载状态改为失败
 */
internal object VideoCollectionFailed : (HotContract.UiState) -> HotContract.UiState {

    override fun invoke(oldData: HotContract.UiState): HotContract.UiState {
        return oldData.copy(pageLoadState = PageLoadState.Failed)
    }
}
