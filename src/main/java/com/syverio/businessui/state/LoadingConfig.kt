/*
 * Holds a loading tip that defaults to empty, with one shared default preset.
 */
package com.syverio.businessui.state

data class LoadingConfig(
    val tip: String = "",
) {
    companion object {
        val NORMAL_LOADING = LoadingConfig()
    }
}
