package com.syverio.profile.ui.mine

import androidx.lifecycle.viewModelScope

import com.syverio.ad.AdHelper
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.businessui.tts.FirstLevel
import com.syverio.businessui.tts.NovelPlayerController
import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import com.syverio.common.util.logD
import com.syverio.data.localrepo.DataStoreKeys
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.AuthRepository
import com.syverio.data.repo.UserRepository
import com.syverio.model.global.IGlobalConfigManager
import com.syverio.model.request.PayChannel
import com.syverio.model.request.ProductReq
import com.syverio.model.user.VipProductResp
import com.syverio.model.user.isRetainProduct
import com.syverio.network.apiresult.suspendOnFailure
import com.syverio.network.apiresult.suspendOnSuccess
import com.syverio.profile.ui.pay.PaymentUseCase

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Desc: 个人中心 ViewModel（使用 IMVIVMDelegate 模板）
 */
class ProfileV3Vm @Inject constructor(
    private val localRepo: LocalProfileRepository,
    private val userRepo: UserRepository,
    private val authRepo: AuthRepository,
    private val paymentUseCase: PaymentUseCase,
    private val globalConfigManager: IGlobalConfigManager,
    private val storageRepo: LocalStorageRepository,
    private val novelController: NovelPlayerController
) : BaseRequestVM(),
    IMVIVMDelegate<ProfileV3Contract.UiState, ProfileV3Contract.UiIntent, ProfileV3Contract.UiEffect> by MVIVMDelegateImpl<ProfileV3Contract.UiState, ProfileV3Contract.UiIntent, ProfileV3Contract.UiEffect>(
        ProfileV3Contract.UiState()
    ) {
    init {
        // 检查全局展示VIP标志
        checkShowVip()

        // 订阅 UI Intent
        subscribeIntents()
        loadVip()
    }

    fun updateInFirstLevelPage(isEnter: Boolean) {
        // Reports entering or leaving the MINE first-level page to the player controller.
        novelController.updateIsFirstLevelPage(FirstLevel.MINE, isEnter)
    }

    private fun checkShowVip() = viewModelScope.launch {
        // The flag is cleared before the effect is sent, so GlobalShowVip fires once for each time
        // the flag is set, not on every ViewModel creation.
        if (globalConfigManager.getShowVip()) {
            globalConfigManager.setShowVip(false)
            sendUiEffect { ProfileV3Contract.UiEffect.GlobalShowVip }
        }
    }

    /**
     * WhileSubscribed(5000) keeps the upstream alive for 5 s after the last collector leaves.
     * Collectors see an empty list until the config emits.
     */
    val ableChannelFlow: StateFlow<List<PayChannel>> = globalConfigManager.globalConfigFlow.flatMapLatest {
        flow {
            emit(it.ableChannel)
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())


    /**
     * vip商品数据
     */
    fun loadVip() {
        viewModelScope.launch {
            flow {
                emit(fetchVipProducts())
            }.collect { vipProducts ->
                _vipProducts.value = vipProducts
            }
        }
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent { intent ->
            when (intent) {
                is ProfileV3Contract.UiIntent.OnCheckUnreadNotice -> checkUnreadNotice()
                is ProfileV3Contract.UiIntent.OnHeadImgLoadSuccess -> {
                    setUiState { copy(showDiyAvatar = true) }
                }

                is ProfileV3Contract.UiIntent.ChangeShowVipBottomSheet -> {
                    setUiState { copy(showVipSheet = intent.show) }
                }

                is ProfileV3Contract.UiIntent.OnVipProductClick -> {
                    setUiState { copy(product = intent.product, showChannelSheet = true) }
                }

                is ProfileV3Contract.UiIntent.ChangeShowChannelBottomSheet -> {
                    setUiState { copy(showChannelSheet = intent.show) }
                    // This reads the state after the update above. OnRetainChannelClose is sent
                    // whenever the selected product is a retain product, whether the sheet is
                    // being shown or hidden.
                    if (uiStateFlow.value.product.isRetainProduct()) {
                        sendUiEffect { ProfileV3Contract.UiEffect.OnRetainChannelClose }
                    }
                }

                is ProfileV3Contract.UiIntent.OnChannelSelected -> {
                    setUiState { copy(payChannel = intent.payChannel) }
                }

                is ProfileV3Contract.UiIntent.OnPay -> doPay()
                is ProfileV3Contract.UiIntent.OnClickCheckBox -> {
                    setUiState {
                        copy(
                            isAgreePrivacy = if (intent.byDialog) true else !this.isAgreePrivacy,
                            showAgreePrivacyDialog = if (intent.byDialog) false else this.showAgreePrivacyDialog,
                        )
                    }
                }

                is ProfileV3Contract.UiIntent.ChangeShowAgreePrivacyDialog -> {
                    setUiState { copy(showAgreePrivacyDialog = intent.show) }
                }
            }
        }
    }

    private var payResultJob: Job? = null

    /**
     * 停止订阅支付结果
     */
    fun stopSubscribePayResult() {
        payResultJob?.cancel()
        payResultJob = null
    }

    /**
     * 订阅支付结果，获取最新vip信息
     */
    fun subscribePayResult() {
        // 如果已有任务在运行，先取消
        stopSubscribePayResult()
        // The job is kept so stopSubscribePayResult can cancel it. A vip result or a failed
        // request clears it.
        payResultJob = viewModelScope.launch(Dispatchers.IO) {
            userRepo.getUserInfo().suspendOnSuccess {
                if (data.vip?.isVip == true) {
                    Logger.e("mine-支付结果轮询-成功", "停止轮询")
                    stopSubscribePayResult()
                } else {
                    Logger.e("mine-支付结果轮询-未完成")
                }
            }.suspendOnFailure {
                // 失败直接退出
                stopSubscribePayResult()
            }
        }
    }

    private val _vipProducts = MutableStateFlow<List<VipProductResp>>(emptyList())
    /**
     * Empty lists are dropped, and an unchanged list is not re-emitted.
     */
    val vipProductsFlow: Flow<List<VipProductResp>> = uiStateFlow.map { it.mineVipList }
        .distinctUntilChanged()
        .filter { it.isNotEmpty() }
        .flatMapLatest { list ->
            flow {
                // Each item is rebuilt from pid, showPrice, origPrice, vip and ext only.
                emit(list.map { VipProductResp(it.pid, it.showPrice, it.origPrice, it.vip, it.ext) })
            }
        }

    /**
     * 获取vip商品
     */
    private suspend fun fetchVipProducts(): List<VipProductResp> {
        // This never throws. A failed request or null data shows a toast and yields an empty list.
        val vipProducts = userRepo.getVipProducts().getOrNull()?.data ?: run {
            AppToaster.showShort("网络开小差了~")
            Logger.e("个人中心支付-获取商品数据为空")
            emptyList<VipProductResp>()
        }
        return vipProducts
    }

    private fun doPay() = viewModelScope.launch {
        // The state is read once, so the product and the pay channel come from the same snapshot.
        val uiState = uiStateFlow.value
        val productId = uiState.product.id
        val name = uiState.product.itemName

        logD("weoirje", "个人中心支付-选择商品id:$productId,名称:$name")
        // Both id and name are required. Without them, no payment is started.
        if (productId == null || name == null) {
            AppToaster.showShort("数据缺失")
            Logger.e("个人中心支付-选择商品id或者名称为空")
            return@launch
        }
        val productReq = ProductReq(productId, name, 1)
        paymentUseCase.executePayAndCollect(
            items = listOf<ProductReq>(productReq),
            channel = uiState.payChannel,
            chapterId = 0
        )
    }

    override fun onCleared() {
        Logger.e("mine-销毁")
        // The banner ad state is reset before the base class clears the ViewModel.
        AdHelper.getInstance().resetBannerAdState()
        super.onCleared()
    }

    /**
     * 检查未读通知
     */
    fun checkUnreadNotice() {
        viewModelScope.launch(Dispatchers.IO) {
        }
    }

    /**
     * 获取用户信息
     */
    fun fetchUserInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            userRepo.getUserInfo().suspendOnSuccess {
                // A deviceId present means the device is known, so it and the vip flag are cached.
                // Otherwise a new device registration is started.
                if (!data.deviceId.isNullOrEmpty()) {
                    Logger.e("mine-账户", "账号状态ok,老设备deviceId:${data.deviceId}")
                    storageRepo.setString(
                        DataStoreKeys.DEVICE_ID,
                        data.deviceId
                    )
                    // The vip flag is only cached in this branch. It is skipped when vip is null.
                    data.vip?.let {
                        storageRepo.setIntCache(DataStoreKeys.USER_IS_VIP, it.isVip)
                    }
                } else {
                    Logger.e("mine-账户", "账号状态ok,无老设备deviceId,准备埋新的")
                    executeDeviceRegister()
                }

                // 保存用户私有证书
                storageRepo.setString(
                    DataStoreKeys.USER_PRIVATE_KEY,
                    data.certificatePrivate
                )
                // 保存用户公共证书
                storageRepo.setString(
                    DataStoreKeys.USER_PUBLIC_KEY,
                    data.certificatePublic
                )
            }.suspendOnFailure {
                // Only error code 10226 leads to device registration. Any other failure is ignored
                // here.
                if (errorResponse.code == 10226) {
                    Logger.e("mine-账户", "账号状态异常,无老设备deviceId,准备埋新的")
                    executeDeviceRegister()
                }
            }
        }
    }

    private fun executeDeviceRegister() {
        viewModelScope.launch(Dispatchers.IO) {
            // Registration runs only when shouldSyncOnline() allows it.
            if (shouldSyncOnline()) {
                Logger.e("mine-账户", "埋点新设备")
                authRepo.registerDeviceNew()
            } else {
                Logger.e("mine-账户", "联网初始化跳过")
            }
        }
    }
}
