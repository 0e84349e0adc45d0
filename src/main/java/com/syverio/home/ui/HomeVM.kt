/*
 * Drives the home screen: it loads the channel and submodule config, strips some module types from
 * nested children, sorts channels by weight and tracks the page load state. All UI state lives in
 * the MVI delegate and changes only through setUiState, which is fed by the fetch, the intents and
 * two teenager-mode sources. Construction runs in a fixed order: the teenager-mode request, the
 * collector for the dialog flag, intent subscription and then the first fetch. getColumnType maps
 * a channel to a ChannelType by searching its module tree recursively.
 */
package com.syverio.home.ui

import androidx.lifecycle.viewModelScope
import com.example.myapp.core.data.DataStoreTokenManager
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.businessui.tts.FirstLevel
import com.syverio.businessui.tts.NovelPlayerController
import com.syverio.common.util.loggerE
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.repo.CommonRepository
import com.syverio.data.repo.UserRepository
import com.syverio.model.common.ChannelResp
import com.syverio.model.common.ModuleType
import com.syverio.model.common.SubmoduleResp
import com.syverio.model.common.moduleTypeEnum
import com.syverio.model.commontypes.ChannelType
import com.syverio.model.commontypes.PageLoadState
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class HomeVM @Inject constructor(
    private val commonRepository: CommonRepository,
    private val localRepo: LocalProfileRepository,
    val tokenManager: DataStoreTokenManager,
    val userRepo: UserRepository,
    private val novelController: NovelPlayerController
) : BaseRequestVM(),
    IMVIVMDelegate<HomeContract.UiState, HomeContract.UiIntent, HomeContract.Effect> by MVIVMDelegateImpl(
        HomeContract.UiState()
    ) {

    /**
     * Stays null until the repository emits; the upstream is kept alive for 5000 ms after the last
     * subscriber leaves.
     */
    val userInfo = localRepo.observeUser()
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            null
        )

    /**
     * Applied only to modules of children and deeper; a top-level channel's own modulesList is
     * never filtered.
     */
    private val TYPES_TO_REMOVE = setOf(
        ModuleType.TOP_COLLECTIONS_IMAGE,
        ModuleType.COLLECTIONS_IMAGE_FEED,
        ModuleType.TOP_COLLECTIONS_VIDEO,
        ModuleType.COLLECTIONS_VIDEO_FEED,
        ModuleType.TOP_BOOK,
        ModuleType.BOOK_FEED_V1
    )

    /**
     * Set to true at the end of construction and cleared by onBackRefresh.
     */
    var init = false

    init {
        getTeenagerMode()
        // Each emission overwrites isShowTeenagerDialog, so the dialog shows while the stored flag
        // is false; writes from intents or getTeenagerMode come back through here.
        viewModelScope.launch(context = viewModelScope.coroutineContext + Dispatchers.IO) {
            val teenagerShown = tokenManager.isTeenagerShown
            teenagerShown.collect { isTeenagerShown ->
                setUiState {

                    copy(isShowTeenagerDialog = !isTeenagerShown)
                }
            }
        }
        subscribeIntents()
        fetchData(true)
        init = true
    }

    fun updateInFirstLevelPage(isEnter: Boolean) {
        novelController.updateIsFirstLevelPage(FirstLevel.HOME, isEnter)
    }


    fun fetchData(init: Boolean = false) = viewModelScope.launch {


        // Read before the state is set to Loading; otherwise the check would always see Loading.
        val wasSuccess = uiStateFlow.value.pageLoadState == PageLoadState.Success
        setUiState { copy(pageLoadState = PageLoadState.Loading) }
        // When the last load succeeded, nothing is re-requested: the state goes to Loading and a
        // separate coroutine restores Success later.
        if (!wasSuccess) {
            // A failed result, null data or an empty list all lead to the Failed branch.
            commonRepository.getChannelAndSubmoduleConfig()
                .getOrNull()?.data?.takeIf { it.isNotEmpty() }?.let { list ->
                    removeUnwantedModulesInChildrenOnly(list)
                    setUiState {
                        copy(
                            channelAndSubmodule = list.sortedByDescending { it.weight },
                            pageLoadState = PageLoadState.Success
                        )
                    }
                } ?: also {
                setUiState { copy(pageLoadState = PageLoadState.Failed) }
            }
        } else {
            // 延迟3s后恢复为加载成功状态
            viewModelScope.launch {
                delay(3000)
                setUiState { copy(pageLoadState = PageLoadState.Success) }
            }
        }

    }

    /**
     * Order matters because the first matching branch wins. The later checks run only when
     * children is null or empty, so they search just the channel's own modules. A channel with no
     * modules and no children counts as IMAGE_1X1, not WATCH_DRAMA, because the image check is
     * then true.
     */
    fun getColumnType(column: ChannelResp): ChannelType {
        return when {

            column.channelType == ChannelType.H5 -> {
                ChannelType.H5
            }

            column.children?.isNotEmpty() == true -> {
                if (hasModuleTypeAny(
                        column,
                        ModuleType.POST_ALL_FEED,
                        ModuleType.POST_ALL_LAST_FEED
                    )
                ) ChannelType.CHOICENESS else ChannelType.BEAUTY
            }

            hasOnlyImage1x1Modules(column) -> {
                ChannelType.IMAGE_1X1
            }

            hasModuleTypeAny(column, ModuleType.FOLLOW_POST_FEED, ModuleType.KOC_LIST) -> {
                ChannelType.FOLLOW
            }

            hasModuleTypeAny(column, ModuleType.BOOK_FEED) -> {
                ChannelType.SHORT_STORY
            }

            hasModuleTypeAny(column, ModuleType.BOOK_FEED_V1) -> {
                ChannelType.BOOK_FEED_V1
            }

            hasModuleTypeAny(column, ModuleType.COLLECTIONS_IMAGE_FEED) -> {
                ChannelType.COLLECTIONS_IMAGE_FEED
            }

            hasModuleTypeAny(column, ModuleType.COLLECTIONS_VIDEO_FEED) -> {
                ChannelType.COLLECTIONS_VIDEO_FEED
            }

            else -> {
                ChannelType.WATCH_DRAMA
            }
        }
    }

    /**
     * Depth-first search that returns at the first match; a node's own modules are checked before
     * its children.
     */
    private fun traverseModuleTypeAny(
        types: Array<out ModuleType>,
        resp: ChannelResp
    ): Boolean {
        resp.modulesList?.forEach { t ->
            types.forEach { value ->
                if (value == t.moduleTypeEnum) {
                    return true
                }
            }
        }
        resp.children?.forEach {
            if (traverseModuleTypeAny(types, it)) return true
        }

        return false
    }

    fun hasModuleTypeAny(channel: ChannelResp, vararg moduleType: ModuleType): Boolean {
        return traverseModuleTypeAny(moduleType, channel)
    }

    /**
     * True when no module anywhere in the tree has another type, which includes an empty or null
     * tree.
     */
    private fun traverseOnlyImage1x1Modules(resp: ChannelResp): Boolean {
        resp.modulesList?.forEach { t ->
            if (t.moduleTypeEnum != ModuleType.IMAGE_1X1) return false

        }

        resp.children?.forEach {
            if (!traverseOnlyImage1x1Modules(it)) return false
        }

        return true
    }

    fun hasOnlyImage1x1Modules(channel: ChannelResp): Boolean {
        return traverseOnlyImage1x1Modules(channel)
    }

    fun removeUnwantedModulesInChildrenOnly(channelList: List<ChannelResp>) {
        channelList.forEach { channel ->
            processChildrenOnly(channel)
        }
    }

    /**
     * A modulesList that is not a MutableList is skipped by the safe cast and keeps all its
     * modules.
     */
    private fun processChildrenOnly(channel: ChannelResp) {
        channel.children?.forEach { child ->
            // The list comes from the JSON parser as a mutable ArrayList; it is edited in place.
            (child.modulesList as? MutableList<SubmoduleResp>)?.removeAll { module ->
                TYPES_TO_REMOVE.contains(module.moduleTypeEnum)
            }
            // 递归处理child的children
            processChildrenOnly(child)
        }
    }

    private fun subscribeIntents() = subscribeVMUiIntent {
        when (it) {
            is HomeContract.UiIntent.UpdateTabSelected -> {
                setUiState {
                    copy(currentTabIndex = it.value)
                }
            }

            is HomeContract.UiIntent.ShowTeenagerDialog -> {
                setUiState {
                    copy(isShowTeenagerDialog = it.isShow)
                }
                // The inverse is stored, so the collector in init sets isShowTeenagerDialog back
                // to the same isShow value.
                tokenManager.setTeenagerShown(!it.isShow)
            }
        }
    }

    fun getTeenagerMode() {
        viewModelScope.launch(context = viewModelScope.coroutineContext + Dispatchers.IO) {
            // Only the exact string "ACTIVE" turns teenagerMode on; failures are logged and leave
            // the state unchanged.
            flowRequestAndCollect(true, onSuccess = {
                setUiState { copy(teenagerMode = it == "ACTIVE") }
                if (it == "ACTIVE") {
                    viewModelScope.launch(context = viewModelScope.coroutineContext + Dispatchers.IO) {
                        // Marking the dialog as shown makes the collector in init hide it while
                        // teenager mode is active.
                        tokenManager.setTeenagerShown(true)
                    }
                }
            }, onError = {
                loggerE("查询青少年模式状态失败: $this")
            }, request = {
                userRepo.getTeenagerMode()
            })
        }
    }

    /**
     * Only clears the init flag and leaves all other state unchanged.
     */
    fun onBackRefresh() = viewModelScope.launch(context = viewModelScope.coroutineContext + Dispatchers.IO) {

        if (init) {
            init = false
        }
    }


}
