package com.syverio.main.reader.short_

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.model.request.PayChannel

// Payment channel row: draws a channel icon, its label, and a selection mark on a clickable row.
@Composable
private fun PayChannelItem(
    channel: PayChannel,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Padding comes before debounceClick, so the 16dp and 18dp margins sit outside the clickable
    // area.
    Row(
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = 18.dp)
            .debounceClick { onClick() },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only aliPay maps to the Alipay icon and label; every other channel falls through to
        // WeChat Pay.
        val (icon, name) = when (channel) {
            PayChannel.aliPay -> R.drawable.ic_zfb to "支付宝"
            else -> R.drawable.ic_wechat to "微信支付"
        }
        // The icon has no description because the label text beside it already names the channel.
        Image(painter = painterResource(icon), contentDescription = null)
        Spacer(modifier = Modifier.width(12.dp))
        AppText(text = name, color = colorThemeWhiteText, fontSize = 18.sp)
        // The weighted spacer takes the leftover width, pinning the selection mark to the row's
        // end.
        Spacer(Modifier.weight(1f))
        Image(
            painter = painterResource(if (selected) R.drawable.ic_selected else R.drawable.ic_unselect),
            contentDescription = if (selected) "已选中" else "未选中",
            modifier = Modifier.size(18.dp)
        )
    }
}
