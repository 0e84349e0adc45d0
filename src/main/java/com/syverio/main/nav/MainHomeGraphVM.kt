/*
 * Holds the home screen's navigation state in one state flow: bar visibility, bar config, current
 * tab and the points flag. Each writer replaces it through update with a copy. A one-time read at
 * startup fills the points flag, and user details are shared while observed.
 */
package com.syverio.main.nav

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseVM
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.design.appbar.bottomnav.AppBottomNavConfig
import com.syverio.main.MainHomeBottomBarItem
import com.syverio.model.auth.UserDetail
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class MainHomeGraphVM @Inject constructor(
    private val localRepo: LocalProfileRepository,
    private val localStorageRepository: LocalStorageRepository,
) : BaseVM() {
    private val _navState = MutableStateFlow(MainHomeNavigationState())
    val navState = _navState.asStateFlow()

    init {
        // Reads the flag once on the IO dispatcher. The flow emits a single value, so later
        // storage changes are not picked up.
        viewModelScope.launch(Dispatchers.IO) {
            flow { emit(localStorageRepository.isShowPointsModule()) }.collect { state ->
                _navState.update { it.copy(isShowPointsModule = state) }
            }
        }
    }

    /**
     * Null until the repository emits. Upstream stops five seconds after the last collector
     * leaves.
     */
    val userInfo: StateFlow<UserDetail?> = localRepo.observeUser().stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = null
    )

    fun setBottomBarVisibility(visible: Boolean) {
        _navState.update { it.copy(isBottomBarVisible = visible) }
    }

    fun setBottomBarConfig(config: AppBottomNavConfig) {
        _navState.update { it.copy(bottomBarConfig = config) }
    }

    fun setCurrentTab(tab: MainHomeBottomBarItem) {
        _navState.update { it.copy(currentTab = tab) }
        // Picking a tab always shows the bar again, even if a screen hid it.
        setBottomBarVisibility(true)
    }

    companion object {
        /**
         * Base routes of the five tab destinations, built once.
         */
        val topLevelRoutes = listOf(
            MainHomeBottomBarItem.Home.direction,
            MainHomeBottomBarItem.Hot.direction,
            MainHomeBottomBarItem.Benefit.direction,
            MainHomeBottomBarItem.Bookshelf.direction,
            MainHomeBottomBarItem.Profile.direction
        ).map { it.baseRoute }
    }

    fun isTopLevelRoute(route: String?): Boolean {
        // A null route is never in the list, so it returns false.
        return route in topLevelRoutes
    }

    /**
     * Runs the phone-binding check off the main thread and returns its result.
     */
    suspend fun checkLogin(): Boolean = withContext(Dispatchers.IO) {
        localRepo.isCurrentUserBindPhone()
    }

}
