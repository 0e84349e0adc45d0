/*
 * Component-level state: each convenience setter builds one ComponentState and passes it to the
 * abstract setComponentState, which implementers route into componentState.
 */
package com.syverio.arch.mvi.delegate

import kotlinx.coroutines.flow.StateFlow

/**
 * [IUiState] 组件级别的状态委托类
 * 它的作用范围比[IPageVMDelegate]小，可设置一个页面里的某些可变组件的状态。
 * 例如：商城首页，可能在某个页面中切换数量之后，显示loading状态
 */
interface IComponentStateVMDelegate {
    /**
     * 组件状态 flow
     */
    val componentState: StateFlow<ComponentState>

    /**
     * 设置Loading状态
     */
    fun setComponentLoading(message: String = "") {
        setComponentState(ComponentState.Loading(message))
    }

    /**
     * 业务错误
     */
    fun setComponentError(
        errorMsg: String = "",
        showRetryButton: Boolean = false,
    ) {
        // Defaults showRetryButton to false, unlike ComponentState.Error's own default of true.
        setComponentState(ComponentState.Error(errorMsg, showRetryButton))
    }

    /**
     * 设置成功的状态（但不一定有数据）
     */
    fun setComponentSuccess() {
        setComponentState(ComponentState.SuccessWithData)
    }

    /**
     * 设置空的状态
     */
    fun setComponentEmpty(message: String = "") {
        // The default "" replaces SuccessWithoutData's own default message, so an empty message
        // reaches the flow unless one is given.
        setComponentState(ComponentState.SuccessWithoutData(message))
    }

    /**
     * 设置组件重置状态
     */
    fun setComponentStateless() {
        setComponentState(ComponentState.Stateless)
    }

    /**
     * 设置组件状态
     */
    fun setComponentState(state: ComponentState)
}
