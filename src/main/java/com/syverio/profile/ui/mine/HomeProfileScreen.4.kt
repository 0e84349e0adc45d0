package com.syverio.profile.ui.mine

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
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
import com.syverio.businessui.R.drawable
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.model.request.PayChannel

// Draws a single selectable pay channel row, with its icon, label and selection mark.
@Composable
private fun PayChannelItem(
    channel: PayChannel,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = 18.dp)
            .debounceClick { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only aliPay is matched by name; every other channel, including any added later, gets the
        // WeChat icon and label.
        val (iconRes, label) = when (channel) {
            PayChannel.aliPay -> drawable.ic_zfb to "支付宝"
            else -> drawable.ic_wechat to "微信支付"
        }
        // No description, since the label text next to it already names the channel.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(12.dp))
        AppText(
            text = label,
            fontSize = 18.sp,
            color = colorThemeWhiteText
        )
        // The weighted spacer takes all leftover width, pushing the selection mark to the row's
        // end whatever the label length.
        Spacer(modifier = Modifier.weight(1f))
        // Unlike the channel icon, this mark reports the selection state to screen readers.
        Image(
            painter = painterResource(
                if (selected) drawable.ic_selected else drawable.ic_unselect
            ),
            contentDescription = if (selected) "已选中" else "未选中",
            modifier = Modifier.size(18.dp),
        )
    }
}
