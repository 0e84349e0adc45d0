package com.syverio.arch.mvi.delegate

import androidx.lifecycle.ViewModel

/**
 * 带有额外 P is param 的 ViewModelFactory
 */
interface AssistedViewModelFactory<P, VM : ViewModel> {
    /**
     * Receives the param captured in createAssistedFactory, at the moment the ViewModel is first
     * built.
     */
    fun create(param: P): VM
}
