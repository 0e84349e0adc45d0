/*
 * Favorites a video: a logged-out user gets the login effect, and otherwise FavoriteRequest runs
 * with a loading dialog and the toggle and failure handlers.
 */
package com.syverio.hot.ui

internal class FavoriteItemLaunch(
    private val vm: VideoDetailVm,
    private val itemId: String
) {
    suspend fun run() {
        // When the user is logged out, GoToLogin is sent and no request is made.
        if (!vm.uiStateFlow.value.isLogin) {
            vm.sendUiEffect(LoginRequiredEffect)
            return
        }

        vm.flowRequestAndCollect(
            showDialogLoading = true,
            onSuccess = FavoriteToggleHandler(vm, itemId),
            onError = FavoriteFailureHandler,
            request = FavoriteRequest(vm, itemId)
        )
    }
}
