/*
 * Builds the VIP purchase bottom sheet content from state holders supplied by the screen. It shows
 * only products that pass isNormalProduct, along with the privacy-agreement checkbox state. User
 * actions become MineContract intents through handleIntent. Closing the sheet also calls
 * tryShowRetainDialog with the countdown and product state, so a dismissal can lead into the
 * retain flow.
 */
package com.syverio.profile.ui.mine

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.syverio.design.utils.CountDownManager
import com.syverio.design.utils.CountDownState
import com.syverio.model.user.VipProductResp
import com.syverio.model.user.isNormalProduct
import com.syverio.runtime.count.IAppCountController
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.CoroutineScope

class HomeProfileVipSheet(
    private val vm: MineVM,
    private val scope: CoroutineScope,
    private val uiState: State<MineContract.UiState>,
    private val countDownController: IAppCountController,
    private val vipProducts: State<List<VipProductResp>>,
    private val countDownState: State<CountDownState>,
    private val retainCountDownManager: CountDownManager,
    private val remainingTime: State<Int>,
    private val appExternalNavigator: IAppExternalNavigator
) {
    @Composable
    fun ColumnScope.Content() {
        // Filtering runs again on every recomposition, over whatever product list the state
        // currently holds.
        val vipProductsWithNormal = vipProducts.value.filter { it.isNormalProduct() }
        val isAgree = uiState.value.isAgreePrivacy
        // The keys are the State holders themselves, not their values, so the lambda is rebuilt
        // only when a holder object is replaced, while the values are read when it runs.
        val onDismiss = remember(
            vm, scope, uiState, countDownController,
            vipProducts, countDownState, retainCountDownManager, remainingTime
        ) {
            {
                // The sheet is hidden first, and only then is the retain dialog attempted.
                handleIntent(vm, scope, MineContract.UiIntent.ChangeShowVipBottomSheet(false))
                tryShowRetainDialog(
                    countDownController = countDownController,
                    state = uiState,
                    products = vipProducts,
                    retainCountDownManager = retainCountDownManager,
                    vm = vm,
                    scope = scope,
                    countDownStateDelegate = countDownState,
                    remainingTimeDelegate = remainingTime
                )
            }
        }
        val onProductClick = remember(vm, scope) {
            { vip: VipProductResp -> handleIntent(vm, scope, MineContract.UiIntent.OnVipProductClick(vip)) }
        }
        // Maps link tags from the sheet text to external pages, and any tag other than these three
        // does nothing.
        val onLinkClick = remember(appExternalNavigator) {
            { it: String ->
                when (it) {
                    "privacy" -> appExternalNavigator.navigateToPrivacy()
                    "vip" -> appExternalNavigator.navigateToVipAgreement()
                    "agreement" -> appExternalNavigator.navigateToUserAgreement()
                }
            }
        }
        val onCheckBoxClick = remember(vm, scope) {
            { handleIntent(vm, scope, MineContract.UiIntent.OnClickCheckBox()) }
        }
        // One dispatcher per vm and scope pair lets the sheet send any intent without a dedicated
        // callback.
        val onIntent = remember(vm, scope) {
            VipSheetIntentDispatcher(vm = vm, scope = scope)
        }
        VipBottomSheetContent(
            list = vipProductsWithNormal,
            selected = isAgree,
            onClose = onDismiss,
            onProductClick = onProductClick,
            onLinkClick = onLinkClick,
            onSelectToggle = onCheckBoxClick,
            onIntent = onIntent
        )
    }
}
