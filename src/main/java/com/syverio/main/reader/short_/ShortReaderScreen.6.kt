package com.syverio.main.reader.short_

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color22
import com.syverio.design.theme.color4A3B33
import com.syverio.design.theme.color4A4745
import com.syverio.design.theme.color79511F
import com.syverio.design.theme.colorA07340
import com.syverio.design.theme.colorFEF2D7
import com.syverio.designsys.text.AppText
import com.syverio.model.user.VipProductResp
import com.syverio.profile.ui.dialog.Label

@Composable
internal fun VipProductItem(
    resp: VipProductResp,
    onClick: (VipProductResp) -> Unit,
    modifier: Modifier = Modifier
) {
    val details = resp.details.orEmpty()
    // Any non-blank details text both turns on the gold styling and becomes the corner label;
    // blank text counts as a plain item.
    val isHighlight = details.isNotBlank()
    val price = resp.itemPrice ?: 0.0
    val days = resp.vipDays ?: 1
    // vipDays falls back to 1 only when null; a 0 is kept, so the division gives Infinity, or NaN
    // when the price is also 0. For example, 68.0 / 30 formats as "2.3". The format uses the
    // default locale, so the decimal separator may be a comma.
    val perDayPrice = String.format("%.1f", price / days)

    Box(
        modifier = modifier
            .then(
                if (isHighlight) {
                    Modifier.background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color(0xFFFFE08C),
                                Color(0xFFFFF4DC)
                            )
                        ),
                        shape = RoundedCornerShape(12.dp)
                    )
                } else {
                    Modifier.background(
                        color = colorFEF2D7,
                        shape = RoundedCornerShape(12.dp)
                    )
                }
            )
            .fillMaxWidth()
            .height(110.dp)
            .clip(shape = RoundedCornerShape(12.dp))
            .debounceClick {
                onClick.invoke(resp)
            },
        contentAlignment = Alignment.TopStart
    ) {
        if (isHighlight) {
            Label(label = details)
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(11.dp))
            Row(
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Start
            ) {
                AppText(
                    text = "¥",
                    color = if (isHighlight) color79511F else color22,
                    fontSize = 20.sp,
                    lineHeight = 27.sp,
                    modifier = Modifier.padding(bottom = 3.dp)
                )
                // This uses the raw itemPrice rather than the 0.0 fallback, so a null price shows
                // as "null" and a whole price shows as e.g. "68.0".
                AppText(
                    text = "${resp.itemPrice}",
                    color = if (isHighlight) color79511F else color22,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 27.sp
                )
            }
            Spacer(modifier = Modifier.height(2.dp))
            AppText(
                text = "每天仅需${perDayPrice}元",
                color = if (isHighlight) colorA07340 else color4A3B33.copy(alpha = 0.50f),
                fontSize = 12.sp,
                lineHeight = 17.sp
            )
        }
        // This 27dp band is pinned to the bottom of the 110dp card, beneath the centred price
        // column.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(27.dp)
                .background(
                    color = if (isHighlight) Color(0xFFFFE195) else color4A4745
                )
                .align(Alignment.BottomCenter),
            contentAlignment = Alignment.Center
        ) {
            AppText(
                text = resp.itemName,
                color = Color(if (isHighlight) 0xFF804E13 else 0xFFFFD7AE),
                fontSize = 12.sp,
                lineHeight = 17.sp
            )
        }
    }
}

private fun LazyGridScope.centerPayIntercept(
    dataList: List<VipProductResp>,
    tabName: String,
    url: String,
    des: String,
    remark: String,
    centerContentMinHeight: Boolean,
    onProductClick: (VipProductResp) -> Unit,
    onChargeClick: (VipProductResp) -> Unit
) {
    // Lazy grid keys must be unique. Items without an id fall back to their position, so duplicate
    // ids make the grid throw.
    itemsIndexed(
        items = dataList,
        key = { index, item -> item.id ?: index }
    ) { _, item ->
        PayIntercept(
            tabName,
            item,
            url,
            des,
            remark,
            centerContentMinHeight,
            onProductClick,
            onChargeClick
        )
    }
}
