/*
 * Shows a modal bottom sheet for buying membership products, with a two-column grid of product
 * cards, a fixed list of recharge notes and a consent checkbox beside link text. VipDialog only
 * sets up the sheet and passes every input on to VipBottomSheetContent, which lays it out.
 * VipProductItem draws one card, and Label draws the badge on highlighted cards. The caller owns
 * the consent flag: this code only reads isAgreePrivacy and reports taps through callbacks, so the
 * checkbox and the purchase gate change only when the caller recomposes with a new value.
 */
package com.syverio.profile.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.Color4A4745
import com.syverio.design.theme.Color79511F
import com.syverio.design.theme.ColorA07340
import com.syverio.design.theme.ColorFEF2D7
import com.syverio.design.theme.color22
import com.syverio.design.theme.color4A3B33
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.theme.colorThemeWhiteText2
import com.syverio.designsys.text.AppText
import com.syverio.model.user.VipProductResp
import com.syverio.profile.ui.mine.LinkClickText
import com.syverio.profile.ui.mine.createLoginAnnotatedString

import kotlin.collections.listOf
import kotlin.text.isBlank

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VipDialog(
    products: List<VipProductResp>,
    isAgreePrivacy:Boolean,
    onShowPrivacyDialog:()->Unit,
    onClickCheckBox:()->Unit,
    onClickLink:(String)->Unit,
    onClickVipProduct:(VipProductResp)->Unit,
    onDismiss: () -> Unit
) {
    // With skipPartiallyExpanded set, the sheet opens straight to full height and never rests
    // half-open.
    val skipPartiallyExpandedState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // The drag handle is replaced with an empty slot, so the sheet closes through the close icon
    // or through onDismissRequest (tapping outside or pressing back).
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = skipPartiallyExpandedState,
        modifier = Modifier.defaultMinSize(minHeight = 390.dp),
        shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp),
        containerColor = Color.White,
        dragHandle = {}
    ) {
        VipBottomSheetContent(
            products = products,
            onDismiss = onDismiss,
            onClickVipProduct = onClickVipProduct,
            onClickLink=onClickLink,
            onClickCheckBox=onClickCheckBox,
            onShowPrivacyDialog =onShowPrivacyDialog,
            isAgreePrivacy = isAgreePrivacy
            )
    }
}

/**
 * Lays out, from top to bottom, a title row with a close icon, the product grid, the notes heading
 * and its list, and the consent row. Each interaction is forwarded to a caller callback, and none
 * of it keeps local state.
 */
@Composable
private fun VipBottomSheetContent(
    products: List<VipProductResp>,
    isAgreePrivacy: Boolean,
    onDismiss: () -> Unit,
    onClickVipProduct:(VipProductResp)->Unit,
    onClickLink:(String)->Unit,
    onClickCheckBox:()->Unit,
    onShowPrivacyDialog: () -> Unit,
    modifier: Modifier = Modifier
) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(24.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(horizontal = 16.dp)
        ) {
            AppText(
                text = "精彩内容解锁后显示",
                color = colorThemeWhiteText,
                lineHeight = 25.sp,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // Because this child has a weight, the Row takes the full width it is offered, which
            // pushes the close icon to the right edge.
            Spacer(Modifier.weight(1f))
            // The close icon calls the same onDismiss that the sheet uses for its own dismiss
            // request, so both ways of closing reach the caller identically.
            Image(
                painter = painterResource(id = R.drawable.ic_close_black),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .debounceClick { onDismiss() })
        }
        Spacer(Modifier.height(16.dp))

        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(11.dp),
            horizontalArrangement = Arrangement.spacedBy(13.dp)
        ) {
            // Each product is keyed by its id, falling back to its position when the id is null.
            // Lazy keys must be distinct, so two products with the same id would break the grid.
            itemsIndexed(products, key = { index, item -> item.id?:index }) { _, item ->
                // Buying requires the privacy terms to be accepted first
                VipProductItem(item, {
                    // When consent is missing, the tap opens the privacy prompt and the product is
                    // never passed on.
                    if (isAgreePrivacy) onClickVipProduct(it) else onShowPrivacyDialog()
                })
            }
        }
        Spacer(Modifier.height(16.dp))

        AppText(
            text = "充值须知",
            modifier = Modifier.padding(horizontal = 16.dp),
            color = colorThemeWhiteText2,
            lineHeight = 21.sp,
            fontSize = 15.sp
        )
        Spacer(Modifier.height(8.dp))
        LazyColumn(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The notes are a fixed in-code list of five strings, each shown as a separate lazy
            // item spaced 8dp apart.
            items(
                listOf(
                    "1.会员、书籍都属于虚拟商品，一经购买不得退换",
                    "2.未满18岁未成年应在父母及其他监护人知道、同意下进行相关支付操作",
                    "3.会员、书币仅本小程序生效使用",
                    "4.如遇充值问题，请在“我的”页面联系客服",
                    "5.充值订单记录在“我的”-购买记录页面查询"
                )
            ) {
                AppText(
                    text = it,
                    color = colorThemeWhiteText2,
                    lineHeight = 17.sp,
                    fontSize = 12.sp
                )
            }
        }
        Spacer(Modifier.height(16.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(horizontal = 16.dp)
        ) {
            // The icon only reflects isAgreePrivacy. A tap calls onClickCheckBox, and the icon
            // flips only once the caller passes the new value back in.
            Image(
                painter = painterResource(id = if (isAgreePrivacy ) R.drawable.ic_selected else  R.drawable.ic_unselect),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 3.dp)
                    .size(18.dp)
                    .debounceClick { onClickCheckBox() })
            Spacer(Modifier.width(5.dp))
            // The annotated string is rebuilt on each recomposition of this row, and whatever
            // string LinkClickText reports for a tapped link goes to onClickLink unchanged.
            val createLoginAnnotatedString = createLoginAnnotatedString()
            LinkClickText(
                annotatedText = createLoginAnnotatedString,
                onLinkClick = {
                    onClickLink.invoke(it)
                }
            )
        }

        Spacer(Modifier.height(16.dp))


    }
}

/**
 * Draws one product card, 110dp tall. Whether resp.details is blank picks one of two styles: the
 * highlighted gradient with a badge, or the plain fill without one. The whole card is a single tap
 * target that hands the response object to onClickVipProduct.
 */
@Composable
internal fun VipProductItem(resp: VipProductResp,
                            onClickVipProduct:(VipProductResp)->Unit,
                            modifier: Modifier = Modifier){
    // A null details value becomes empty, so it counts as blank and gives the plain style with no
    // badge.
    val itemName = resp.details ?: ""
    val isItemNameBlank = itemName.isBlank()
    val price = resp.itemPrice
    // The daily price divides the price by vipDays and formats it to one decimal place. For
    // example, 68.0 over 30 days gives 2.266…, shown as "2.3". A null vipDays divides by 1, so
    // 12.0 shows "12.0", and a null price shows "0.0".
    val dayPrice = String.format("%.1f", (price ?: 0.0) / (resp.vipDays ?: 1))
    // The shaped background is painted first, and the later clip to the same 12dp corners also
    // trims the bottom name bar, so its lower corners follow the card's rounding.
    Box(
        modifier = (if(!isItemNameBlank) modifier.background(Brush.verticalGradient(listOf(
            Color(0xFFFFE08C), Color(0xFFFFF4DC)
        )), shape = RoundedCornerShape(12.dp)) else modifier.background(ColorFEF2D7, shape = RoundedCornerShape(12.dp)))
            .fillMaxWidth()
            .height(110.dp)
            .clip(RoundedCornerShape(12.dp))
            .debounceClick {
                onClickVipProduct.invoke(resp)
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The badge is drawn first, at the top-left, so the centred price column that follows
        // paints over it wherever they overlap.
        if (!isItemNameBlank){
            Label(itemName)
        }

        Column(
            Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(11.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                AppText(
                    text = "¥",
                    modifier = Modifier.padding(end = 3.dp),
                    color = if (!isItemNameBlank) Color79511F else color22,
                    fontSize = 20.sp,
                    lineHeight = 27.sp
                )
                // The price is inserted as is, through string interpolation, without the
                // one-decimal formatting used for the daily price, so 68.0 shows as "68.0".
                AppText(
                    text = "${price}",
                    color = if (!isItemNameBlank) Color79511F else color22,
                    fontSize = 32.sp,
                    lineHeight = 27.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(Modifier.height(2.dp))
            AppText(
                text = "每天仅需${dayPrice}元",
                color = if (!isItemNameBlank) ColorA07340 else color4A3B33.copy(0.5F),
                fontSize = 12.sp,
                lineHeight = 17.sp
            )
        }
        // This 27dp bar is aligned to the bottom of the 110dp card and shows itemName, whereas the
        // badge shows details. Its colours follow the same blank check as the rest of the card.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(27.dp)
                .background(if (!isItemNameBlank) Color(0xFFFFE195)
                else Color4A4745)
                .align(Alignment.BottomCenter), contentAlignment = Alignment.Center){
            AppText(text = resp.itemName,
                color = Color(if (!isItemNameBlank) 0xFF804E13 else 0xFFFFD7AE),
                fontSize = 12.sp,
                lineHeight = 17.sp)
        }
    }
}

/**
 * Builds a 55 by 26dp badge from three stacked boxes: an 18dp pill holding the text, a 46 by 10dp
 * strip at the bottom-left, and an 8dp band across the bottom.
 */
@Composable
fun Label(text: String) {
    Box(
        modifier = Modifier.size(55.dp,26.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(18.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            Color(0xFFFE3C00), // 起始颜色（红色）
                            Color(0xFFFF8E16)  // 结束颜色（橙色）
                        )
                    ),
                    shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomEnd = 12.dp)
                ),
                 contentAlignment = Alignment.TopStart
        ){
            AppText(
                text = text,
                modifier = Modifier.align(Alignment.Center),
                color = Color(0xFFFFFBF6),
                fontSize = 10.sp,
                lineHeight = 14.sp
            )
        }

        // Children of a Box are drawn in order, so this strip paints over the pill's lower edge,
        // and the band below then covers most of the strip.
        Box(
            modifier = Modifier
                .size(46.dp,10.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            Color(0xFFFE3C00), // 起始颜色（红色）
                            Color(0xFFFF8313)  // 结束颜色（橙色）
                        )
                    ),
                )
                .align(Alignment.BottomStart)
        )

        // The band's rounded top-start corner leaves a corner of the strip beneath it visible, and
        // its lighter vertical gradient covers the rest of the strip.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
                .clip(RoundedCornerShape(topStart = 12.dp))
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color(0xFFFFE193), // 上方颜色（浅黄色）
                            Color(0xFFFFE399)  // 下方颜色（淡黄色）
                        )
                    ),
                    shape = RoundedCornerShape(topStart = 12.dp, topEnd = 0.dp, bottomStart = 0.dp, bottomEnd = 0.dp)
                )
                .align(Alignment.BottomStart)
        )
    }
}

/**
 * Renders the badge on its own with sample text for the IDE preview.
 */
@Composable
@Preview
private fun LabelPreview() {
    Label("最多人买")
}
