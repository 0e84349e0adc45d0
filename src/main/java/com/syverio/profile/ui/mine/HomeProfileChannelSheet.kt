/*
 * Renders the pay-channel bottom sheet body from the channel list state and the current UI state,
 * turning each user action into a MineContract intent sent through handleIntent with the held view
 * model and scope. The three callbacks are remembered with vm and scope as keys, so recomposition
 * reuses the same lambda instances.
 */
package com.syverio.profile.ui.mine

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.syverio.model.request.PayChannel
import kotlinx.coroutines.CoroutineScope

class HomeProfileChannelSheet(
    private val vm: MineVM,
    private val scope: CoroutineScope,
    private val ablePayChannel: State<List<PayChannel>>,
    private val uiState: State<MineContract.UiState>
) {

    @Composable
    fun ColumnScope.Content() {
        // Reading .value here subscribes this content to recompose whenever the channel list or UI
        // state changes.
        val ablePayChannelList = ablePayChannel.value
        val payChannel = uiState.value.payChannel
        val payProduct = uiState.value.product

        val onChannelSelected = remember(vm, scope) {
            { channel: PayChannel ->
                handleIntent(vm, scope, MineContract.UiIntent.OnChannelSelected(channel))
            }
        }
        val onPay = remember(vm, scope) {
            { handleIntent(vm, scope, MineContract.UiIntent.OnPay) }
        }
        val onDismiss = remember(vm, scope) {
            { handleIntent(vm, scope, MineContract.UiIntent.ChangeShowChannelBottomSheet(false)) }
        }
        ChannelBottomSheetContent(
            list = ablePayChannelList,
            channel = payChannel,
            resp = payProduct,
            onChannelClick = onChannelSelected,
            onPayClick = onPay,
            onCloseClick = onDismiss
        )
    }
}
