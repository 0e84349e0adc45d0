package com.syverio.profile.ui.mine

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick
import com.syverio.designsys.text.AppText
import com.syverio.model.user.VipProductResp

// Tappable VIP product card: price, per-day price, item name and an optional details badge.
@Composable
fun VipProductItem(resp: VipProductResp, function: (VipProductResp) -> Unit, modifier: Modifier = Modifier) {
    // True only when details is non-null and not blank. It switches the background and price
    // colours and shows the badge.
    val severity = resp.details.orEmpty().isNotBlank()
    val vipTicketAmount = resp.itemPrice ?: 0.0
    // The per-day price divides itemPrice by vipDays, falling back to 0.0 and 1 when either is
    // null; for example, 30.0 over 30 days formats as "1.00". String.format uses the default
    // locale for the decimal separator.
    val vipPrice = String.format(
        "%.2f",
        vipTicketAmount / (resp.vipDays ?: 1),
    )
    // The clip follows the background, so children such as the image, badge and bottom bar are cut
    // to the same 8dp rounded corners.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(110.dp)
            .background(
                color = if (severity) Color(0xFFFFF5D1) else Color(0xFFFBF1E0),
                RoundedCornerShape(8.dp),
            )
            .clip(RoundedCornerShape(8.dp))
            .debounceClick {
                function.invoke(resp)
            },
        contentAlignment = Alignment.TopStart,
    ) {
        Image(
            painter = painterResource(id = R.drawable.bg_vip_product),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(8.dp)
        )
        if (severity) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .background(
                        brush = Brush.horizontalGradient(listOf(Color(0xFFFFE390), Color(0xFFFFCB3C))),
                        shape = RoundedCornerShape(topStart = 8.dp, bottomEnd = 8.dp),
                    )
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                contentAlignment = Alignment.Center,
            ) {
                // details is non-null here because severity is true.
                AppText(
                    text = resp.details ?: "",
                    color = Color.Black,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.W500,
                )
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            // Shows itemPrice as it is, not the 0.0 fallback used for the per-day figure.
            AppText(
                text = "${resp.itemPrice} 元",
                color = if (severity) Color(0xFF927839) else Color(0xFF4A3B33),
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(modifier = Modifier.height(1.dp))
            AppText(
                text = "¥$vipPrice/天",
                color = Color(0x804A3B33),
                fontSize = 14.sp,
            )
        }


        // Declared last, so it draws above the earlier children along the bottom edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(27.dp)
                .background(Color(0xFF746B65))
                .align(Alignment.BottomCenter),
            contentAlignment = Alignment.Center,
        ) {
            AppText(
                text = resp.itemName,
                color = Color(0xFFFFD7AE),
                fontSize = 12.sp,
            )
        }
    }
}
