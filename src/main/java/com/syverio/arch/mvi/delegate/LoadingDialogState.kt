/*
 * Three singleton loading-dialog states; since the class is sealed, a when over them needs no else
 * branch.
 */
package com.syverio.arch.mvi.delegate

/**
 * 加载状态对话框
 */
sealed class LoadingDialogState {
    data object IDLE : LoadingDialogState()

    data object Showing : LoadingDialogState()

    data object Hidden : LoadingDialogState()
}
