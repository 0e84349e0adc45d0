/*
 * Renders the VIP lazy-list item from the user's VIP info and passes each intent it emits to
 * handleIntent with the view model and scope.
 */
package com.syverio.profile.ui.mine

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

class ProfileV3VipItem(
    private val vm: ProfileV3Vm,
    private val scope: CoroutineScope,
    private val uiState: State<ProfileV3Contract.UiState>
) {
    @Composable
    fun LazyItemScope.Content() {
        VipItem(
            vipInfo = uiState.value.userInfo?.userVip
        ) { handleIntent(vm, scope, it) }
    }
}
