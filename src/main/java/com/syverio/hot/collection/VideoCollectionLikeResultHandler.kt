/*
 * Reacts to a successful like request by applying the local toggle; the returned Boolean is not
 * inspected.
 */
package com.syverio.hot.collection

internal class VideoCollectionLikeResultHandler(
    private val vm: VideoCollectionVm,
    private val isLike: Boolean,
    private val itemId: String,
) : (Boolean?) -> Unit {
    override fun invoke(result: Boolean?) {
        vm.setUiState(VideoCollectionLikeStateUpdate(vm, isLike, itemId))
    }
}
