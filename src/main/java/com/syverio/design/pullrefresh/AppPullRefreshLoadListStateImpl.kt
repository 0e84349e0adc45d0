/*
 * Keeps the status in Compose snapshot state so readers of refreshState recompose when it changes,
 * and guards transitions so that refreshing and loading exclude each other.
 */
package com.syverio.design.pullrefresh

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

class AppPullRefreshLoadListStateImpl : AppPullRefreshLoadListState {
    private var _refreshState by mutableStateOf(RefreshState.IDLE)
    override val refreshState: RefreshState get() = _refreshState
    
    /**
     * Writes any state without the guards, such as DRAGGING, which the public methods never set.
     */
    internal fun updateState(state: RefreshState) {
        _refreshState = state
    }
    
    override fun startRefresh() {
        // Ignored while loading; any other state, even REFRESHING, becomes REFRESHING.
        if (_refreshState != RefreshState.LOADING) {
            _refreshState = RefreshState.REFRESHING
        }
    }
    
    override fun finishRefresh() {
        // Finishing only clears a matching state, so finishRefresh during loading does nothing.
        if (_refreshState == RefreshState.REFRESHING) {
            _refreshState = RefreshState.IDLE
        }
    }
    
    override fun startLoading() {
        if (_refreshState != RefreshState.REFRESHING) {
            _refreshState = RefreshState.LOADING
        }
    }
    
    override fun finishLoading() {
        if (_refreshState == RefreshState.LOADING) {
            _refreshState = RefreshState.IDLE
        }
    }
    
    override fun reset() {
        _refreshState = RefreshState.IDLE
    }
}
