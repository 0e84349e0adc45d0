/*
 * Lists the phases a countdown reports; only Error carries a value, the failure message.
 */
package com.syverio.design.utils

sealed class CountDownState {
    data object Idle : CountDownState()
    data object Running : CountDownState()
    data object Paused : CountDownState()
    data object Finished : CountDownState()
    data class Error(val message: String) : CountDownState()
}
