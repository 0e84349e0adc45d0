package com.syverio.profile.ui.mine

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
import com.syverio.design.theme.colorThemeTextBlack
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.model.request.PayChannel
import com.syverio.model.user.VipProductResp

/**
 * Stateless sheet: the caller owns the selected channel and must pass the new value back in after
 * onChannelClick, or the check mark will not move.
 */
@Composable
fun ChannelBottomSheetContent(
    list: List<PayChannel>,
    channel: PayChannel,
    resp: VipProductResp,
    onChannelClick: (PayChannel) -> Unit,
    onPayClick: () -> Unit,
    onCloseClick: () -> Unit,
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
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppText(
                text = "选择支付方式",
                color = colorThemeWhiteText,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // The weighted spacer takes up the free width and pushes the close icon to the right
            // edge.
            Spacer(Modifier.weight(1f))
            Image(
                modifier = Modifier
                    .size(24.dp)
                    .debounceClick(
                        onClick = {
                            onCloseClick.invoke()
                        }
                    ),
                painter = painterResource(R.drawable.ic_close_black),
                contentDescription = null
            )
        }
        Spacer(Modifier.height(42.dp))
        // Rows follow the order of list. An empty list shows no rows and no dividers.
        list.forEachIndexed { index, it ->
            PayChannelItem(it, channel == it, {
                onChannelClick.invoke(it)
            })
            // Dividers go only between rows, so a single channel gets none.
            if (index != list.lastIndex) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    thickness = 0.5.dp,
                    color = Color(0xffd6d6d6),
                )
            }
        }
        Spacer(Modifier.height(48.dp))
        // onPayClick gets no arguments, so the caller has to pay with the channel it passed in as
        // channel.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .height(52.dp)
                .background(
                    color = colorThemeWhiteButtonBG,
                    shape = RoundedCornerShape(12.dp)
                )
                .debounceClick(
                    onClick = {
                        onPayClick.invoke()
                    }
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The price is inserted exactly as itemPrice turns into a string, with no formatting
            // here.
            AppText(
                text = "立即支付 ¥${resp.itemPrice}",
                color = colorThemeWhiteText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        Spacer(Modifier.height(53.dp))
    }
}

@Composable
private fun PayChannelItem(channel: PayChannel, select: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The tap target is the whole fixed-height row, not just the check icon.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(58.dp)
            .debounceClick(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each channel needs its own branch for its icon and label. The check mark below is drawn
        // whichever branch runs.
        when (channel) {
            PayChannel.ALIPAY -> {
                Image(
                    modifier = Modifier.size(24.dp),
                    painter = painterResource(R.drawable.ic_alipay_colorful),
                    contentDescription = null
                )
                Spacer(Modifier.width(12.dp))
                AppText(
                    text = "支付宝支付",
                    color = colorThemeTextBlack,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }

            PayChannel.WECHAT -> {
                Image(
                    modifier = Modifier.size(24.dp),
                    painter = painterResource(R.drawable.ic_wechat_colorful),
                    contentDescription = null
                )
                Spacer(Modifier.width(12.dp))
                AppText(
                    text = "微信支付",
                    color = colorThemeTextBlack,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
        // This spacer pins the check icon to the trailing edge for every channel.
        Spacer(Modifier.weight(1f))
        if (select) {
            Image(
                modifier = Modifier.size(24.dp),
                painter = painterResource(R.drawable.ic_check_yes),
                contentDescription = null
            )
        } else {
            Image(
                modifier = Modifier.size(24.dp),
                painter = painterResource(R.drawable.ic_check_no),
                contentDescription = null
            )
        }
    }
}
