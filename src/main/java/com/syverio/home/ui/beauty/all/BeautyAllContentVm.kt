/*
 * Loads the channel's submodules and tag data into UiState and handles the refresh, sub-item
 * selection and follow intents. Construction starts three things: the intent subscription, the
 * first fetchData and a login check. Each fetch sends one concurrent request per submodule and
 * stores each result on that module object. It then waits for tag data, and publishes the modules
 * only if tag data arrived. A follow needs isLogin to be true; otherwise the view model emits
 * GoToLogin. On success, the matching KOC user's follow flag and fan count are toggled in state.
 */
package com.syverio.home.ui.beauty.all

import androidx.compose.runtime.mutableStateMapOf
import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.AssistedViewModelFactory
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.util.logE
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.repo.CommonRepository
import com.syverio.data.repo.UserRepository
import com.syverio.home.ui.beauty.all.BeautyAllContentContract.UiEffect
import com.syverio.home.ui.beauty.all.BeautyAllContentContract.UiIntent
import com.syverio.home.ui.beauty.all.BeautyAllContentContract.UiState
import com.syverio.model.common.ChannelResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.commontypes.SubmoduleType
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

private const val TAG = "BeautyAllContentVm"

class BeautyAllContentVm @AssistedInject constructor(
    @Assisted private val params: ChannelResp,
    internal val commonRepository: CommonRepository,
    private val localRepo: LocalProfileRepository,
    internal val userRepository: UserRepository
) : BaseRequestVM(), IMVIVMDelegate<UiState, UiIntent, UiEffect> by MVIVMDelegateImpl(UiState()) {

    /**
     * Holds the running fetchData job so that OnRefresh can cancel it before starting a new one.
     */
    var loadFeedJob: Job? = null
    private val page = AtomicInteger(0)

    /**
     * This is a Compose snapshot map, so composables that read an entry recompose when it is
     * written.
     */
    val imageHeightMap = mutableStateMapOf<String, Int>()

    /**
     * The returned job is stored so that a refresh can cancel the first load.
     */
    init {
        subscribeIntents()
        loadFeedJob = fetchData()
        refreshLoginState()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent {
            when (it) {
                is UiIntent.OnChangeSubItem -> {
                    setUiState { copy(selectedItem = it.itemName) }
                }

                is UiIntent.OnRefresh -> {
                    setUiState { copy(isRefresh = true) }
                    page.set(0)
                    // Cancelling the parent launch also cancels its async children, so an older
                    // fetch cannot publish its modules after the new one.
                    cancelLoadFeedData()
                    loadFeedJob = fetchData()
                }

                is UiIntent.OnFollow -> {
                    followUser(it)
                }

            }
        }
    }

    private fun cancelLoadFeedData() {
        loadFeedJob?.cancel()
        loadFeedJob = null
    }

    //获取配置信息
    fun fetchData(doOnEnd: (() -> Unit)? = null) = viewModelScope.launch {
        setUiState { copy(pageLoadState = PageLoadState.Loading, isRefresh = true) }

        // Modules are ordered by descending weight. A null modulesList becomes empty, so no module
        // requests are made and a successful fetch publishes an empty subModuleData.
        val modulesDatas = params.modulesList?.sortedByDescending { it.weight } ?: emptyList()

        // Single-line module types request 9 records and every other type requests 6.
        val deferredSubData = modulesDatas.map { module ->
            val pageSize =
                if (module.moduleType == SubmoduleType.SmallSingleLine.type || module.moduleType == SubmoduleType.BigSingleLine.type)
                    9
                else 6

            // Each request writes its list straight onto the module object and returns that same
            // object. A failed request yields an empty list, because getOrNull gives null.
            async {
                val id = module.id.orEmpty()
                when (module.contentType) {
                    SubmoduleContentType.BOOK -> {
                        module.bookDataList =
                            commonRepository.getSubmodulePage(pageSize, id).getOrNull()?.data?.records?.mapNotNull { it.book }
                                ?: emptyList()
                    }

                    SubmoduleContentType.VIDEO, SubmoduleContentType.POST -> {
                        module.postDataList =
                            commonRepository.getSubmodulePage(pageSize, id).getOrNull()?.data?.records?.mapNotNull { it.item }
                                ?: emptyList()
                    }

                    SubmoduleContentType.USER, SubmoduleContentType.KOC -> {
                        module.userDataList =
                            commonRepository.getSubmodulePage(pageSize, id).getOrNull()?.data?.records?.mapNotNull { it.user }
                                ?: emptyList()
                    }

                    SubmoduleContentType.COLLECTION_IMAGE -> {
                        module.collectionImages =
                            commonRepository.getSubmodulePage(pageSize, id).getOrNull()?.data?.records?.mapNotNull { it.collections }
                                ?: emptyList()
                    }

                    SubmoduleContentType.COLLECTION_VIDEO -> {
                        module.collectionVideos =
                            commonRepository.getSubmodulePage(pageSize, id).getOrNull()?.data?.records?.mapNotNull { it.collections }
                                ?: emptyList()
                    }

                    else -> {}
                }
                // Modules with an unhandled contentType are returned unchanged, with no request
                // made.
                module
            }
        }

        //获取标签数据
        val deferredTagData = async {
            commonRepository.getSiteIdByChannel()
        }

        // Awaiting the tag request first does not delay the module requests, because they were
        // already started above.
        val tagDataResult = deferredTagData.await()

        // Only whether tagData is null decides the outcome below. The cap of 16 does not affect
        // which branch runs.
        val tagData = tagDataResult.getOrNull()?.data?.tagClassification?.take(16)

        //等待所有模块请求完毕
        val fullSubData = deferredSubData.awaitAll()

        // When tag data is missing, the module lists fetched in this round are not published, and
        // the previous subModuleData stays in state.
        if (tagData == null) {
            setUiState {
                copy(pageLoadState = PageLoadState.Failed, isRefresh = false)
            }
            doOnEnd?.invoke()
        } else {
            setUiState {
                copy(pageLoadState = PageLoadState.Success, isRefresh = false, subModuleData = fullSubData)
            }
            doOnEnd?.invoke()
        }
    }

    fun refreshLoginState() = viewModelScope.launch {
        // Login here means the current user has a bound phone.
        val isLogin = localRepo.isCurrentUserBindPhone()
        setUiState { copy(isLogin = isLogin) }
    }

    private fun followUser(follow: UiIntent.OnFollow) {
        viewModelScope.launch(Dispatchers.IO) {
            // This reads the state as it is now. If refreshLoginState has not finished yet,
            // isLogin is still its default of false, and GoToLogin is sent.
            if (!uiStateFlow.value.isLogin) {
                sendUiEffect {
                    UiEffect.GoToLogin
                }
            } else {
                // The state change runs only on success. On error the failure is logged and the
                // state is left as it was.
                flowRequestAndCollect( onSuccess = {
                    setUiState {
                        val updatedSubModuleData = subModuleData.map { module ->
                            if (module.contentType == SubmoduleContentType.KOC) {
                                val updatedUsers = module.userDataList.map { item ->
                                    if (item.kocInfo?.userId == follow.userId) {
                                        // For example, isFollow 0 with fanCount 10 becomes 1 with
                                        // 11, and isFollow 1 with 10 becomes 0 with 9. A null
                                        // fanCount stays null.
                                        item.copy(isFollow = if (item.isFollow == 0) 1 else 0,
                                            fanCount = if (item.isFollow == 1) item.fanCount?.minus(1) else item.fanCount?.plus(1))
                                    } else {
                                        item
                                    }
                                }
                                module.copy(userDataList = updatedUsers)
                            } else {
                                module
                            }
                        }
                        copy(subModuleData = updatedSubModuleData)
                    }
                }, onError = {
                    it.logE("BeautyAllContentVm", "关注用户失败： $it")
                }) {
                    userRepository.followUserById(follow.userId)
                }
            }
        }
    }

    /**
     * Dagger generates this factory. create passes the ChannelResp in as the assisted params
     * argument.
     */
    @AssistedFactory
    interface Factory : AssistedViewModelFactory<ChannelResp, BeautyAllContentVm> {
        override fun create(param: ChannelResp): BeautyAllContentVm
    }
}
