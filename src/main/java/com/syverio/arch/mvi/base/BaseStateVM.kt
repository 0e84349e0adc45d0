package com.syverio.arch.mvi.base

import com.syverio.arch.mvi.delegate.ComponentStateVMDelegateImpl
import com.syverio.arch.mvi.delegate.IComponentStateVMDelegate
import com.syverio.arch.mvi.delegate.ILoadingDialogStateVMDelegate
import com.syverio.arch.mvi.delegate.LoadingDialogStateVMDelegateImpl

/**
 * 带状态的 ViewModel 基类：组件状态 [IComponentStateVMDelegate] 与加载弹窗状态
 * [ILoadingDialogStateVMDelegate]，分别交给各自的默认实现。
 */
abstract class BaseStateVM : BaseVM(),
    IComponentStateVMDelegate by ComponentStateVMDelegateImpl(),
    ILoadingDialogStateVMDelegate by LoadingDialogStateVMDelegateImpl()
