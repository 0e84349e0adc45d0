/*
 * Singleton UI state standing for no state, printed as its name.
 */
package com.syverio.arch.mvi.delegate

data object EmptyUiState : IUiState {
    override fun toString(): String {
        return "EmptyUiState"
    }
}
