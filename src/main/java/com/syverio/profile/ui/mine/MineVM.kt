/*
 * Drives the profile screen's VIP purchase flow: UI intents update a shared UiState through the
 * MVI delegate, and one-shot events go out as UiEffect. Opening the VIP sheet triggers a product
 * fetch, picking a product opens the channel sheet, and OnPay builds a single-item order from the
 * current state. Payment channels come from the global config, and a payment-result collector can
 * be started or stopped by the screen. Cached VIP state, user info and device registration are
 * loaded on demand in viewModelScope.
 */
package com.syverio.profile.ui.mine

import androidx.lifecycle.viewModelScope
import com.syverio.ad.AdHelper
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.AuthRepository
import com.syverio.data.repo.UserRepository
import com.syverio.model.global.IGlobalConfigManager
import com.syverio.model.request.PayChannel
import com.syverio.model.request.ProductReq
import com.syverio.model.user.VipProductResp
import com.syverio.model.user.isRetainProduct
import com.syverio.profile.ui.mine.MineContract.UiEffect
import com.syverio.profile.ui.mine.MineContract.UiIntent
import com.syverio.profile.ui.mine.MineContract.UiState
import com.syverio.profile.ui.pay.PaymentUseCase
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest

class MineVM @Inject constructor(
    internal val localRepo: LocalProfileRepository,
    internal val userRepo: UserRepository,
    internal val authRepo: AuthRepository,
    internal val paymentUseCase: PaymentUseCase,
    private val globalConfigManager: IGlobalConfigManager,
    internal val storageRepo: LocalStorageRepository
) : BaseRequestVM(), IMVIVMDelegate<UiState, UiIntent, UiEffect> by MVIVMDelegateImpl<UiState, UiIntent, UiEffect>(UiState()) {

    /**
     * Kotlin runs init blocks and property initializers in textual order, so these calls run
     * before ableChannelFlow, payResultJob and vipProductsFlow below are assigned; the launched
     * coroutines read those properties only if they run after construction.
     */
    init {
        checkShowVip()
        subscribeIntents()
        loadVip()
    }

    /**
     * 是否可以使用的渠道
     */
    private val ableChannelFlow: StateFlow<List<PayChannel>> = globalConfigManager.globalConfigFlow.transformLatest { config ->
        // 获取全局配置的可用支付渠道
        val authorizedChannels = flow { emitAbleChannels(this, config) }.first().getOrDefault(emptyList())
        collectAbleChannels(this@MineVM, authorizedChannels)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = emptyList()
    )

    /**
     * 全局配置要求展示vip时，发送一次展示事件
     */
    private fun checkShowVip(): Job {
        return viewModelScope.launch {
            val localShowVip = globalConfigManager.showVip
            // The flag is cleared before the effect is sent, so GlobalShowVip is emitted at most
            // once per true value of showVip.
            if (localShowVip) {
                globalConfigManager.showVip = false
                sendUiEffect { UiEffect.GlobalShowVip }
            }
        }
    }

    /**
     * Reads the cached VIP state and ad permission once into the UI state.
     */
    fun loadVip() {
        viewModelScope.launch {
            flow { emitVipState(this) }.collect(VipStateCollector(this@MineVM))
        }
    }

    fun getAbleChannelFlow(): StateFlow<List<PayChannel>> {
        return ableChannelFlow
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent {
            when (it) {
                /**
                 * 底部支付弹窗的【头像】加载成功了
                 */
                is UiIntent.OnHeadImgLoadSuccess -> {
                    setUiState { copy(headImgLoadSuccess = true) }
                }

                /**
                 * 修改vip弹窗的展示
                 */
                is UiIntent.ChangeShowVipBottomSheet -> {
                    setUiState { copy(showVipBottomSheet = it.show) }
                }

                /**
                 * 选择了某个商品，展示支付渠道弹窗
                 */
                is UiIntent.OnVipProductClick -> {
                    // The chosen product stays in state after the channel sheet closes, because
                    // doPay and the retain check below both read it from state.
                    setUiState { copy(product = it.product, showChannelBottomSheet = true) }
                }

                /**
                 * 修改支付渠道弹窗的展示
                 */
                is UiIntent.ChangeShowChannelBottomSheet -> {
                    setUiState { copy(showChannelBottomSheet = it.show) }
                    //如果是挽留商品的话，发送挽留渠道关闭事件
                    if (uiStateFlow.value.product.isRetainProduct()) {
                        sendUiEffect { UiEffect.OnRetainChannelClose }
                    }
                }

                /**
                 * 选择了支付渠道
                 */
                is UiIntent.OnChannelSelected -> {
                    setUiState { copy(payChannel = it.payChannel) }
                }

                /**
                 * 【底部弹窗】---点击立即支付
                 */
                is UiIntent.OnPay -> {
                    doPay()
                }

                /**
                 * 同意勾选
                 */
                is UiIntent.OnClickCheckBox -> setUiState {
                    copy(
                        isAgreePrivacy = if (it.byDialog) {
                            true
                        } else {
                            isAgreePrivacy.not()
                        },
                        showAgreePrivacyDialog = if (it.byDialog) {
                            false
                        } else {
                            showAgreePrivacyDialog
                        }
                    )
                }

                is UiIntent.ChangeShowAgreePrivacyDialog -> {
                    setUiState { copy(showAgreePrivacyDialog = it.show) }
                }
            }
        }
    }

    /**
     * 停止-订阅支付结果的任务
     */
    private var payResultJob: Job? = null
    fun stopSubscribePayResult() {
        payResultJob?.cancel()
        payResultJob = null
    }

    /**
     * 订阅-支付结果
     */
    fun subscribePayResult() {
        // Cancelling first keeps at most one result collector running, even if the screen
        // subscribes twice.
        stopSubscribePayResult()
        payResultJob = viewModelScope.launch {
            collectPayResults()
        }
    }

    internal val _vipProducts = MutableStateFlow<List<VipProductResp>>(emptyList())

    /**
     * Each collector builds its own chain, and a fetch runs on each false-to-true change of
     * showVipBottomSheet. Example: states false, true, true, false, true lead to two fetches. If
     * the sheet is reopened during a fetch, transformLatest cancels the older fetch.
     */
    private val vipProductsFlow: Flow<List<VipProductResp>> = uiStateFlow
        .map { it.showVipBottomSheet }
        .distinctUntilChanged()//只要上个和当前值不一样，就推送
        .filter { isShow ->
            isShow //只在弹窗展示时请求商品
        }
        .transformLatest { isShow ->
            val products = fetchVipProducts()
            emit(products)
        }

    fun getVipProductsFlow(): Flow<List<VipProductResp>> {
        return vipProductsFlow
    }

    internal suspend fun fetchVipProducts(): List<VipProductResp> {
        // A failed call and a null data field are handled the same way. An empty list from the
        // server shows no toast.
        val vipProductResp = userRepo.getVipProducts().getOrNull()?.data
        val products = if (vipProductResp == null) {
            AppToaster.showShort("网络开小差了~")
            Logger.e("个人中心支付-获取商品数据为空")
            emptyList()
        } else {
            vipProductResp
        }
        return products
    }

    /**
     * 购买会员
     */
    private fun doPay(): Job {
        return viewModelScope.launch {
            // The state is read once when the coroutine starts, so later state changes do not
            // affect this order.
            val uiState = uiStateFlow.value
            val clickProductId = uiState.product.id
            val clickProductName = uiState.product.itemName
            if (clickProductId == null || clickProductName == null) {
                AppToaster.showShort("数据缺失")
                Logger.e("个人中心支付-选择商品id或者名称为空")
            } else {
                // The order always holds one ProductReq with quantity 1.
                val listOf = listOf(
                    ProductReq(
                        productId = clickProductId,
                        productName = clickProductName,
                        quantity = 1
                    )
                )
                paymentUseCase.executePayAndCollect(listOf, uiState.payChannel, 0)
            }
        }
    }

    override fun onCleared() {
        Logger.e("mine-销毁")
        // The banner ad state is reset before super.onCleared(), which cancels viewModelScope.
        AdHelper.getInstance().resetBannerAdState()
        super.onCleared()
    }

    fun fetchUserInfo() {
        // The launch is still a child of viewModelScope's job, so the request is cancelled on
        // onCleared; only the dispatcher changes to IO.
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            fetchUserInfoRequest()
        }
    }

    internal fun executeDeviceRegister() {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            executeDeviceRegisterRequest()
        }
    }
}
