/*
 * Wraps a tip string resource id; NORMAL_REACH_END uses the R.string.no_more default.
 */
package com.syverio.businessui.state

import com.syverio.businessui.R

data class ReachEndConfig(
    val tip: Int = R.string.no_more
) {
    companion object {
        val NORMAL_REACH_END = ReachEndConfig()
    }
}
