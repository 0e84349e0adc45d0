/*
 * Draws one tappable row for picking a payment channel: a brand icon and Chinese label on the
 * left, and a check mark on the right. The caller holds the selection: it passes `select` for this
 * row and updates it in `onClick`, which then recomposes the rows with the new flag.
 */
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
 * Stateless: it only reflects `select` and forwards taps, so a list of these rows acts as a single
 * choice only if the caller flips exactly one flag per tap.
 */
@Composable
private fun PayChannelItem(channel: PayChannel, select: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // `debounceClick` is on the outer Row, so the whole 58dp-high, full-width strip is the tap
    // target, not just the icon or text.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(58.dp)
            .debounceClick(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each channel gets a 24dp colour logo, a 12dp gap and a 16sp medium-weight label, so both
        // rows line up the same way.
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
        // The weighted spacer takes all leftover width, which pushes the check icon to the right
        // edge; without it the icon would sit right after the label.
        Spacer(Modifier.weight(1f))
        // Both states use a 24dp image, so toggling `select` swaps only the drawable and never
        // moves the layout.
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
