/*
 * Shows a payment-method picker as a modal bottom sheet with a title row, a close icon, one
 * selectable row per channel and a pay button showing the product price. The composables hold no
 * selection state of their own: the caller passes the current channel in and gets taps back
 * through onChannelSelect, so a row's check mark only moves when the caller recomposes with a new
 * selectedChannel. PaymentDialog owns the sheet, ChannelBottomSheetContent lays out the content,
 * and PayChannelItem draws each channel row.
 */
package com.syverio.profile.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.model.request.PayChannel
import com.syverio.model.user.VipProductResp

@Composable
fun PaymentDialog(
    ablePayChannel: List<PayChannel>,
    selectedChannel: PayChannel,
    product: VipProductResp,
    onChannelSelect: (PayChannel) -> Unit,
    onPay: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Skipping the partially expanded state makes the sheet open straight to its full height, with
    // no half-open stop.
    val state = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = state,
        shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp),
        containerColor = Color.White,
        // No drag handle is shown
        dragHandle = {}
    ) {
        // Every callback is forwarded unchanged, so closing from the close icon and dismissing the
        // sheet both reach the same onDismiss.
        ChannelBottomSheetContent(
            ablePayChannel = ablePayChannel,
            selectedChannel = selectedChannel,
            product = product,
            onChannelSelect = onChannelSelect,
            onPay = onPay,
            onDismiss = onDismiss
        )
    }
}

@Composable
private fun ChannelBottomSheetContent(
    ablePayChannel: List<PayChannel>,
    selectedChannel: PayChannel,
    product: VipProductResp,
    onChannelSelect: (PayChannel) -> Unit,
    onPay: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(25.dp))
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppText(
                text = "选择支付方式",
                color = colorThemeWhiteText,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
            // The weighted spacer takes all leftover width, which pushes the close icon to the far
            // right of the title row.
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(id = R.drawable.ic_close_black),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .debounceClick {
                        // Calls onDismiss directly rather than hiding the sheet state first, so
                        // whether the sheet goes away depends on what the caller does in
                        // onDismiss.
                        onDismiss()
                    },
            )
        }
        Spacer(modifier = Modifier.height(42.dp))
        // Channels are drawn in list order and matched to the selection by equality. If
        // selectedChannel is not in the list, no row shows as selected. An empty list draws no
        // rows or dividers, but the pay button still appears.
        ablePayChannel.forEachIndexed { index, channel ->
            val selected = selectedChannel == channel
            PayChannelItem(
                channel = channel,
                selected = selected,
                onSelect = { onChannelSelect(channel) },
            )
            // Dividers go only between rows: three channels give two dividers, and a single
            // channel gives none.
            if (index != ablePayChannel.lastIndex) {
                HorizontalDivider(
                    modifier = modifier.padding(horizontal = 16.dp),
                    thickness = (0.5).dp,
                    color = Color(0xFFD6D6D6)
                )
            }
        }
        Spacer(modifier = Modifier.height(48.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .height(52.dp)
                .background(
                    color = colorThemeWhiteButtonBG,
                    shape = RoundedCornerShape(12.dp),
                )
                .debounceClick {
                    // onPay carries no channel argument, so the caller must pay with the
                    // selectedChannel it already holds.
                    onPay()
                },
            contentAlignment = Alignment.Center
        ) {
            // The price is inserted exactly as product.itemPrice converts to a string, with no
            // currency formatting or rounding here.
            AppText(
                text = "立即支付 ¥${product.itemPrice}",
                color = colorThemeWhiteText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        Spacer(modifier = Modifier.height(53.dp))
    }
}

@Composable
private fun PayChannelItem(
    channel: PayChannel,
    selected: Boolean,
    onSelect: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = 18.dp)
            .debounceClick {
                onSelect()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // These defaults are overwritten by both branches below; they only give the vars an
        // initial value.
        var iconId = R.drawable.ic_wechat
        var name = "微信支付"
        // Only aliPay gets its own label and icon. Every other channel value, including any added
        // later, falls into the else branch and is shown with the WeChat label and icon.
        when (channel) {
            PayChannel.aliPay -> {
                name = "支付宝"
                iconId = R.drawable.ic_zfb
            }

            else -> {
                name = "微信支付"
                iconId = R.drawable.ic_wechat
            }
        }
        Image(
            painter = painterResource(id = iconId),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.width(12.dp))
        AppText(
            text = name,
            color = colorThemeWhiteText,
            fontSize = 18.sp
        )
        Spacer(modifier = Modifier.weight(1f))
        // Only this indicator carries a content description, which changes with the selected flag;
        // the channel icon has none.
        Image(
            painter = painterResource(id = if (selected) R.drawable.ic_selected else R.drawable.ic_unselect),
            contentDescription = if (selected) "已选中" else "未选中",
            modifier = Modifier.size(18.dp),
        )
    }
}
