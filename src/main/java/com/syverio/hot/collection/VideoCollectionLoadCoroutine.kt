/*
 * Loads one collection by id, pairing the fetch lambda with the handlers that turn the result into
 * either success or failed UI state.
 */
package com.syverio.hot.collection

class VideoCollectionLoadCoroutine(
    private val vm: VideoCollectionVm,
    private val id: String,
) {

    suspend fun run() {
        vm.flowRequestAndCollect(
            false,
            onSuccess = VideoCollectionResponseHandler(vm),
            onError = VideoCollectionErrorHandler(vm),
            request = VideoCollectionFetchFunction(vm, id)
        )
    }
}
