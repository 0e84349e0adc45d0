/*
 * Sealed set of ad display states; only Skip and Close carry data, a playScale float, and the rest
 * are singletons.
 */
package com.syverio.ad

sealed class AdShowState {
    data object Idle : AdShowState()
    data object Show : AdShowState()
    data class Skip(val playScale: Float) : AdShowState()
    data object Completion : AdShowState()
    data object Error : AdShowState()
    data class Close(val playScale: Float) : AdShowState()
}
