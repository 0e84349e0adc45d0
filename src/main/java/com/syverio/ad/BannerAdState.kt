/*
 * Closed set of banner ad states with no payload, so a when over them can be exhaustive without
 * else.
 */
package com.syverio.ad

sealed class BannerAdState {
    data object Idle : BannerAdState()
    data object Loading : BannerAdState()
    data object LoadSuccess : BannerAdState()
    data object Show : BannerAdState()
    data object LoadFailed : BannerAdState()
    data object Close : BannerAdState()
}
