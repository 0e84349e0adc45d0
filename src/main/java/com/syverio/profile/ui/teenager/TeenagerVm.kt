/*
 * Drives the teenager-mode settings screen, with state, intents and effects handled by
 * MVIVMDelegateImpl, which starts from a default UiState. Creating the view model immediately
 * queries the current mode from UserRepository. SwitchTeenagerMode intents are routed to
 * setTeenagerMode. The query result feeds back into UiState as the teenagerMode flag.
 */
package com.syverio.profile.ui.teenager

import androidx.lifecycle.viewModelScope
import com.example.myapp.core.data.DataStoreTokenManager
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.util.loggerE
import com.syverio.data.repo.UserRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 未成年模式设置ViewModel
 *
 * 持有Repository实例
 */
class TeenagerVm @Inject constructor(
    private val userRepo: UserRepository,
    private val tokenManager: DataStoreTokenManager
) : BaseRequestVM(),
    IMVIVMDelegate<TeenagerContract.UiState, TeenagerContract.UiIntent, TeenagerContract.UiEffect> by MVIVMDelegateImpl(
        TeenagerContract.UiState()
    ) {

    init {

        // 进入页面时查询状态
        getTeenagerMode()
        subscribeVMUiIntent { intent ->
            when (intent) {

                is TeenagerContract.UiIntent.SwitchTeenagerMode -> {
                    setTeenagerMode()
                }
            }
        }
    }

    /**
     * 查询是否已经进入青少年模式
     */
    fun getTeenagerMode() {
        // 1. 使用 flowRequest 处理网络请求
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            // This runs on the IO dispatcher with a loading dialog requested. Only the exact
            // string ACTIVE sets teenagerMode to true, and any other result sets it to false. The
            // error callback only logs and does not change teenagerMode.
            flowRequestAndCollect(
                showDialogLoading = true,
                onSuccess = { result ->
                    // 更新UI状态
                    setUiState { copy(teenagerMode = result == "ACTIVE") }
                },
                onError = {
                    loggerE("查询青少年模式状态失败: $this")
                },
                request = {
                    userRepo.getTeenagerMode()
                }

            )
        }
    }

    /**
     * 开启青少年模式
     */
    fun setTeenagerMode() {

    }

}
