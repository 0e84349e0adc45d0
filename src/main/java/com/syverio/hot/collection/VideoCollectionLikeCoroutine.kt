/*
 * Runs one like toggle. It checks login first, then posts the like and sends success to the result
 * handler and failure to the error logger.
 */
package com.syverio.hot.collection

class VideoCollectionLikeCoroutine(
    private val vm: VideoCollectionVm,
    private val isLike: Boolean,
    private val itemId: String,
) {
    suspend fun run() {
        // A logged-out user gets the login effect, and no request is sent.
        if (!vm.uiStateFlow.value.isLogin) {
            vm.sendUiEffect(VideoCollectionGoToLoginEffect)
            return
        }
        vm.flowRequestAndCollect(
            false,
            onSuccess = VideoCollectionLikeResultHandler(vm, isLike, itemId),
            onError = VideoCollectionLikeErrorLogger,
            request = { LikePostCall(vm, itemId)() }

        )
    }
}
