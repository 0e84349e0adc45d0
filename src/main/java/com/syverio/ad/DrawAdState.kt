/*
 * Payload-free sealed states for a draw ad, each a singleton compared by identity or type.
 */
package com.syverio.ad

sealed class DrawAdState {
    data object Idle : DrawAdState()
    data object Loading : DrawAdState()
    data object LoadSuccess : DrawAdState()
    data object Show : DrawAdState()
    data object LoadFailed : DrawAdState()
    data object Close : DrawAdState()
}
