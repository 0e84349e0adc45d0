/*
 * Loads a video collection by id through flowRequestAndCollect and writes the outcome into
 * VideoDetailVm's UI state. On success, each video's post is filled in place with collection
 * fields before the collection is stored, so readers of videoCollectionInfo see the enriched
 * items. A null result or a request error sets the state to Failed.
 */
package com.syverio.hot.ui

import com.syverio.common.util.loggerE
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.PostResp

internal suspend fun VideoDetailVm.getVideoCollectionLaunchOnIo(collectionId: String)= flowRequestAndCollect(
    false,
    requestBlock = { videoRepository.getVideoCollection(collectionId) },
    onSuccess = { collection ->
        // Attach the collection's info to every video item, creating the post when it is missing
        collection?.apply {
            // A null videoList skips the enrichment, but the collection is still stored.
            videoList?.forEach {
                // copy keeps the existing post's other fields and overwrites only these five.
                it.recommendV2Dto = it.recommendV2Dto?.copy(
                    collectionId = it.collectionId,
                    itemNum = it.sortOrder,
                    collectionTitle = collection.title,
                    collectionCoverUrl = collection.coverUrl,
                    auto = it.auto,
                ) ?: PostResp(
                    collectionId = it.collectionId,
                    itemNum = it.sortOrder,
                    collectionTitle = collection.title,
                    collectionCoverUrl = collection.coverUrl,
                    auto = it.auto,
                )
            }
        }
        if (collection == null) {
            this.setUiState {
                copy(
                    state = PageLoadState.Failed
                )
            }
        } else {
            this.setUiState {
                copy(
                    videoCollectionInfo = collection
                )
            }
        }
    },
    onError = {
        loggerE("获取视频合集失败：$this")
        setUiState {
            copy(
                state = PageLoadState.Failed
            )
        }
    }
)
