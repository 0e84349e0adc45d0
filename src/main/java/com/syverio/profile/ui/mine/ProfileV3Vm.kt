/*
 * Drives the personal-center screen through an MVI delegate. Intents arrive through
 * subscribeVMUiIntent, and each branch either rewrites UiState with copy or launches a coroutine
 * on viewModelScope. VIP products are fetched once at init and again through the filtered
 * bottom-sheet flag flow. Payment reads the product and channel that OnVipProductClick and
 * OnChannelSelected stored earlier, so those intents must come before OnPay. Pay channels follow
 * the global config flow. Pay-result collection lives in one cancellable job held in payResultJob.
 */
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

private const val TAG = "ProfileV3Vm"

/**
 * Desc: 个人中心 ViewModel（使用 IMVIVMDelegate 模板）
 */
class ProfileV3Vm @Inject constructor(
    internal val localRepo: LocalProfileRepository,
    internal val userRepo: UserRepository,
    private val authRepo: AuthRepository,
    internal val paymentUseCase: PaymentUseCase,
    private val globalConfigManager: IGlobalConfigManager,
    internal val storageRepo: LocalStorageRepository,
    private val novelController: NovelPlayerController
) : BaseRequestVM(),
    IMVIVMDelegate<ProfileV3Contract.UiState, ProfileV3Contract.UiIntent, ProfileV3Contract.UiEffect> by MVIVMDelegateImpl<ProfileV3Contract.UiState, ProfileV3Contract.UiIntent, ProfileV3Contract.UiEffect>(
        ProfileV3Contract.UiState()
    ) {
    /**
     * The three calls run in this order: first consume the global VIP flag, then start handling
     * intents, then begin loading products.
     */
    init {
        // 检查全局展示VIP标志
        checkShowVip()

        // 订阅 UI Intent
        subscribeIntents()
        loadVip()
    }

    /**
     * Passing true registers MINE as the current first-level page with the novel player
     * controller, and passing false clears it, so callers should pair enter and leave.
     */
    fun updateInFirstLevelPage(isEnter: Boolean) {
        novelController.updateIsFirstLevelPage(FirstLevel.MINE, isEnter)
    }

    /**
     * Clearing showVip before sending the effect makes GlobalShowVip one-shot. A later instance of
     * this view model reads false and sends nothing.
     */
    private fun checkShowVip() = viewModelScope.launch {
        if (globalConfigManager.showVip) {
            globalConfigManager.showVip = false
            sendUiEffect { ProfileV3Contract.UiEffect.GlobalShowVip }
        }
    }

    /**
     * Each new global config cancels the previous inner flow. A failed result becomes an empty
     * list, and the upstream stays alive for 5000 ms after the last subscriber leaves.
     */
    val ableChannelFlow: StateFlow<List<PayChannel>> = globalConfigManager.globalConfigFlow.flatMapLatest {
        flow {
            emitAbleChannels(this@ProfileV3Vm, it)
        }
    }.map { it.getOrDefault(emptyList()) }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())


    /**
     * vip商品数据
     */
    fun loadVip() {
        // This coroutine fetches once and stores the list in _vipProducts. A failed fetch still
        // stores an empty list, because fetchVipProducts does not throw.
        viewModelScope.launch {
            flow {
                emit(fetchVipProducts())
            }.collect { vipProducts ->
                storeVipProducts(vipProducts)
            }
        }
        // VIP 状态与广告开关（本地缓存）
        viewModelScope.launch {
            // This runs independently of the product fetch above, so there is no ordering between
            // the two coroutines.
            flow { loadVipCollect(this) }.collect(ProfileV3VmLoadVipCollector(this@ProfileV3Vm))
        }
    }

    private fun subscribeIntents() {
        // Every branch of the when either changes only the named UiState fields through copy or
        // delegates to a method.
        subscribeVMUiIntent { intent ->
            when (intent) {
                is ProfileV3Contract.UiIntent.OnCheckUnreadNotice -> checkUnreadNotice()
                is ProfileV3Contract.UiIntent.OnHeadImgLoadSuccess -> {
                    setUiState { copy(headImgLoadSuccess = true) }
                }

                is ProfileV3Contract.UiIntent.ChangeShowVipBottomSheet -> {
                    setUiState { copy(showVipBottomSheet = intent.show) }
                }

                is ProfileV3Contract.UiIntent.OnVipProductClick -> {
                    setUiState { copy(product = intent.product, showChannelBottomSheet = true) }
                }

                is ProfileV3Contract.UiIntent.ChangeShowChannelBottomSheet -> {
                    setUiState { copy(showChannelBottomSheet = intent.show) }
                    // This reads the state after the update, so it checks the product chosen by
                    // OnVipProductClick. The effect is sent whether the sheet is shown or hidden.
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
                        // When byDialog is true, agreement is forced on and the dialog is closed.
                        // Otherwise the checkbox toggles and the dialog flag is left unchanged.
                        // For example, false becomes true on one tap and false again on the next.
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

    /**
     * Holds at most one running pay-result collector, and is null when none is running.
     */
    private var payResultJob: Job? = null

    /**
     * 停止订阅支付结果
     */
    fun stopSubscribePayResult() {
        // Cancelling and then nulling the field makes a repeated stop call a no-op.
        payResultJob?.cancel()
        payResultJob = null
    }

    /**
     * 订阅支付结果，获取最新vip信息
     */
    fun subscribePayResult() {
        // 如果已有任务在运行，先取消
        stopSubscribePayResult()
        // The job is kept so stopSubscribePayResult can cancel it; it collects every payment
        // state until then.
        payResultJob = viewModelScope.launch {
            collectPayResults()
        }
    }

    /**
     * Starts empty and is overwritten by storeVipProducts after each fetch in loadVip.
     */
    internal val _vipProducts = MutableStateFlow<List<VipProductResp>>(emptyList())
    /**
     * Products are fetched each time the VIP sheet opens; an unchanged flag is not re-emitted.
     */
    val vipProductsFlow: Flow<List<VipProductResp>> = ProfileV3VmSpecialFilter(
        ShowVipBottomSheetFlow(uiStateFlow).distinctUntilChanged()
    ).flatMapLatest {
        // flatMapLatest cancels a fetch that is still running when a newer flag arrives, so only
        // the latest sheet opening emits products.
        flow {
            emitFetchedVipProducts(this@ProfileV3Vm)
        }
    }

    /**
     * 获取vip商品
     */
    internal suspend fun fetchVipProducts(): List<VipProductResp> {
        // A null result or null data both lead to a toast, an error log and an empty list. Callers
        // therefore never see a failure, only an empty list.
        val vipProducts = userRepo.getVipProducts().getOrNull()?.data ?: run {
            AppToaster.showShort("网络开小差了~")
            Logger.e("个人中心支付-获取商品数据为空")
            emptyList<VipProductResp>()
        }
        return vipProducts
    }

    private fun doPay() = viewModelScope.launch {
        // The state is read once, so the product and pay channel both come from the same snapshot.
        val uiState = uiStateFlow.value
        val productId = uiState.product.id
        val name = uiState.product.itemName

        logD("weoirje", "个人中心支付-选择商品id:$productId,名称:$name")
        // Both the id and the name are required to build ProductReq. If either is missing, the
        // toast is shown and payment is skipped.
        if (productId == null || name == null) {
            AppToaster.showShort("数据缺失")
            Logger.e("个人中心支付-选择商品id或者名称为空")
            return@launch
        }
        // The product goes into a single-item list, using the fixed arguments shown.
        val productReq = ProductReq(productId, name, 1)
        paymentUseCase.executePayAndCollect(
            productList = listOf<ProductReq>(productReq),
            payChannel = uiState.payChannel,
            orderType = 0
        )
    }

    override fun onCleared() {
        Logger.e("mine-销毁")
        // The banner ad state is reset before the base class clears the view model.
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
            // This runs on the IO dispatcher.
            fetchUserInfoLaunched()
        }
    }

    internal fun executeDeviceRegister() {
        viewModelScope.launch(Dispatchers.IO) {
            // Device registration happens only after the stored privacy agreement is true.
            // Otherwise the attempt is only logged.
            if (shouldSyncOnline()) {
                Logger.e("埋点新设备", tag = "mine-账户")
                authRepo.deviceRegister()
            } else {
                Logger.e("联网初始化跳过", tag = "mine-账户")
            }
        }
    }

    /**
     * 联网初始化（设备注册）只在用户同意隐私协议之后进行
     */
    private fun shouldSyncOnline(): Boolean = storageRepo.getIsAgreePrivacy()
}
