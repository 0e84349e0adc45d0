/*
 * Sealed splash ad states where only LoadSuccess holds data, an AdSource value, while every other
 * state is a singleton object.
 */
package com.syverio.ad

import com.syverio.model.commontypes.AdSource

sealed class SplashAdState {
    data object Idle : SplashAdState()
    data object Loading : SplashAdState()
    data class LoadSuccess(val adSource: AdSource) : SplashAdState()
    data object Show : SplashAdState()
    data object LoadFailed : SplashAdState()
    data object Close : SplashAdState()
}
