/*
 * Requests a video collection by id without a loading dialog, sending the response to
 * VideoCollectionResult and any failure to VideoCollectionError.
 */
package com.syverio.hot.ui

/**
 * 获取视频合集
 */
suspend fun HotVm.getVideoCollectionOnIO(collectionId: String) {
    flowRequestAndCollect(
        showDialogLoading = false,
        onSuccess = VideoCollectionResult(this),
        onError = VideoCollectionError(this),
    ){
        videoRepository.getVideoCollection(collectionId)
    }
}
