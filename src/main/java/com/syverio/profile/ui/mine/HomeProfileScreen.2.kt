package com.syverio.profile.ui.mine

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.model.user.VipProductResp

@Composable
private fun VipBottomSheetContent(
    list: List<VipProductResp>,
    selected: Boolean,
    onClose: () -> Unit,
    onProductClick: (VipProductResp) -> Unit,
    onLinkClick: (String) -> Unit,
    onSelectToggle: () -> Unit,
    onIntent: (MineContract.UiIntent) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.padding(horizontal = 16.dp)
        ) {
            AppText(
                text = "精彩内容解锁后显示",
                color = colorThemeWhiteText,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
            // The weighted spacer pushes the close icon to the far end of the row.
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(R.drawable.ic_close_black),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .debounceClick { onClose() }
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Items without an id fall back to their position as key
            itemsIndexed(list, key = { index, item -> item.id ?: index }) { index, item ->
                VipProductCard(list, index, selected, onProductClick, onIntent)
            }
        }
        Spacer(modifier = Modifier.height(28.dp))
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(
                start = 16.dp
            ),
            horizontalArrangement = Arrangement.Start
        ) {
            // Drawn at 15dp: the padding after the 18dp size takes 1.5dp from each side, and the
            // click area is the padded inner box.
            Image(
                painter = painterResource(if (selected) R.drawable.ic_selected else R.drawable.ic_unselect),
                contentDescription = null,
                modifier = Modifier
                    .size(18.dp)
                    .padding(1.5.dp)
                    .debounceClick { onSelectToggle() }
            )
            Spacer(modifier = Modifier.width(5.dp))
            LinkClickText(
                string = createLoginAnnotatedString(),
                onLinkClick = { onLinkClick(it) }
            )
        }
        Spacer(modifier = Modifier.height(34.dp))
    }
}

@Composable
fun VipProductCard(
    list: List<VipProductResp>,
    index: Int,
    accepted: Boolean,
    onProductClick: (VipProductResp) -> Unit,
    onIntent: (MineContract.UiIntent) -> Unit
) {
    // An index outside the list renders nothing for this grid cell instead of throwing.
    val item = list.getOrNull(index) ?: return
    // Remembered so that debounceClick and collectIsPressedAsState keep observing the same source
    // across recompositions; a fresh one each time would disconnect the press tracking.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // Keyed on isPressed, so this reports 1 when a press starts and 2 when it ends. It also runs
    // on first composition with isPressed false, so every card that enters composition reports
    // status 2 once.
    LaunchedEffect(isPressed) {
        onIntent(
            MineContract.UiIntent.ReportVipProductClick(
                btnName = item.vipName.orEmpty(),
                payId = item.id,
                status = if (isPressed) 1 else 2
            )
        )
    }

    // This interactionSource is the one passed to debounceClick, so presses on the whole card
    // drive the click report above.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = Color(0xFFFFC080),
                shape = RoundedCornerShape(14.dp),
            )
            .height(112.dp)
            .debounceClick(
                interactionSource = interactionSource
            ) {
                // The click goes through ifTrue__ on the sheet's selected flag, which every card
                // receives as accepted.
                accepted.ifTrue__<Unit, ErrorException> {
                    onProductClick(item)
                }
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AppText(
            text = item.vipName ?: "",
            style = AppTextStyle.T15Medium,
            fontWeight = FontWeight(500)
        )
        AppText(
            text = item.validDays ?: "",
            modifier = Modifier.padding(top = 3.dp, bottom = 8.dp),
            style = AppTextStyle.T12Medium,
            fontWeight = FontWeight(500),
            fontSize = 11.sp,
            color = Color(0xFF666666)
        )
        Text(
            text = buildAnnotatedString {
                // The "$" sits outside the span, so it keeps the default style while the amount
                // gets the larger bold style.
                append("$")
                withStyle(
                    SpanStyle(
                        fontSize = 23.sp,
                        fontWeight = FontWeight.Bold,
                        color = colorThemePrimary
                    )
                ) {
                    // The bold span shows what remains of the digit string after removing the
                    // integer part plus "."; if that leaves nothing, the integer part with its dot
                    // is shown. A null amount is treated as 0.
                    val intValue = (item.cycleAmount ?: 0f).intValue.toString() + "."
                    val digitsOnly = (item.cycleAmount ?: 0f).stringValue.extractDigitsAndDot
                    append(digitsOnly.removePrefix(intValue).ifBlankOrEmpty { intValue })
                }
            }
        )
    }
}
