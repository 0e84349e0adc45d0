package com.syverio.main.reader.short_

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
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

// Bottom sheet listing the payment channels, with a close button and the pay button.
@Composable
private fun ChannelBottomSheetContent(
    channelList: List<PayChannel>,
    channel: PayChannel?,
    resp: VipProductResp,
    onChannelSelect: (PayChannel) -> Unit,
    onToPay: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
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
            // The weighted spacer pushes the close icon to the row's right end.
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(R.drawable.ic_close_black),
                null,
                modifier = Modifier
                    .size(24.dp)
                    .debounceClick { onClose() }
            )
        }
        Spacer(modifier = Modifier.height(42.dp))
        channelList.forEachIndexed { index, channelItem ->
            val isSelect = channel == channelItem
            PayChannelItem(
                channelItem, isSelect,
                {
                    // The sheet keeps no selection of its own, so the highlight moves only once
                    // the caller passes the new channel back in.
                    onChannelSelect(channelItem)
                })
            // Dividers go only between rows, so one channel gets none and an empty list draws no
            // rows at all.
            if (index != channelList.lastIndex) {
                HorizontalDivider(
                    modifier = modifier.padding(horizontal = 16.dp),
                    thickness = 0.5.dp,
                    color = Color(0xFFD6D6D6)
                )
            }
        }
        Spacer(modifier = Modifier.height(48.dp))
        // The pay tap does not check for a chosen channel; the caller decides what to do when
        // channel is null.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .height(52.dp)
                .background(
                    colorThemeWhiteButtonBG,
                    RoundedCornerShape(12.dp)
                )
                .debounceClick { onToPay() },
            contentAlignment = Alignment.Center
        ) {
            // itemPrice is inserted as-is after the currency sign, with no formatting here.
            AppText(
                text = "立即支付 ¥${resp.itemPrice}",
                color = colorThemeWhiteText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        Spacer(modifier = Modifier.height(53.dp))
    }
}
