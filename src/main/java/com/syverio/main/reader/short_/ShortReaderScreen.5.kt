package com.syverio.main.reader.short_

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick
import com.syverio.designsys.text.AppText
import com.syverio.main.shortReader.ShortReaderContract
import com.syverio.model.user.VipProductResp
import com.syverio.profile.ui.mine.LinkClickText
import com.syverio.profile.ui.mine.createLoginAnnotatedString

// Pay-intercept panel with its product grid, agreement selection row and login link.
@Composable
private fun PayInterceptContent(
    list: List<VipProductResp>,
    bookId: String,
    chapterId: String,
    isAgree: Boolean,
    bookName: String,
    readerId: String,
    onBuyClick: (VipProductResp) -> Unit,
    onLoginClick: (String) -> Unit,
    onAgreementClick: () -> Unit,
    onInterceptVisibilityChanged: (Boolean) -> Unit,
    onIntent: (ShortReaderContract.UiIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .onGloballyPositioned { layoutCoordinates ->
                val bounds = layoutCoordinates.boundsInWindow()
                // Window bounds are clipped to the window, so a panel scrolled fully off screen
                // has zero height here and counts as hidden.
                val isVisible = bounds.top < bounds.bottom
                // Skip layouts that are not yet placed
                if (bounds.top == 0f && bounds.bottom == 0f && layoutCoordinates.size.height == 0) {
                    // A placed panel that is only clipped keeps a nonzero size, so it still gets
                    // past this check and reports hidden.
                    return@onGloballyPositioned
                }
                // This runs on every global layout or scroll change, so the same visibility value
                // can arrive many times in a row.
                onInterceptVisibilityChanged(isVisible)
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(R.drawable.ic_divider_line_v2),
                contentDescription = null
            )
            Spacer(modifier = Modifier.width(16.dp))
            AppText(
                text = "精彩内容解锁后显示",
                color = Color(0xFF43413D),
                fontSize = 14.sp,
                lineHeight = 20.sp
            )
            Spacer(modifier = Modifier.width(16.dp))
            // The 180° rotation mirrors the left divider so both lines point at the text.
            Image(
                painter = painterResource(R.drawable.ic_divider_line_v2),
                contentDescription = null,
                modifier = Modifier.rotate(180f)
            )
        }
        Spacer(modifier = Modifier.height(36.dp))
        // The finite max height lets the lazy grid be measured if the panel sits in a vertical
        // scroller. Content taller than 500dp scrolls inside the grid.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            verticalArrangement = Arrangement.spacedBy(11.dp),
            horizontalArrangement = Arrangement.spacedBy(13.dp),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 0.dp, max = 500.dp)
                .padding(horizontal = 16.dp),
            content = {
                itemsIndexed(
                    list,
                    key = { _, product -> product.goodsId }
                ) { index, product ->
                    CoinProductCard(
                        product = product,
                        index = index,
                        modifier = Modifier,
                        onClick = { productItem ->
                            val payBottomExt = PayBottomExt(
                                order = index + 1,
                                product = productItem,
                                bookId = bookId,
                                chapterId = chapterId,
                                isSelected = isAgree,
                                bookName = bookName,
                                readerId = readerId,
                                showAutoBuy = false
                            )
                            onIntent(ShortReaderContract.UiIntent.SelectProductInIntercept(payBottomExt))
                            onBuyClick(productItem)
                        }
                    )
                }
            })
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier
                .padding(start = 16.dp)
                .align(Alignment.Start),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val checkBoxColor =
                if (isAgree) R.drawable.ic_selected else R.drawable.ic_unselect

            // Padding applied after size gives a 15dp icon (18 − 2×1.5) inside an 18dp tap area.
            Image(
                painter = painterResource(id = checkBoxColor),
                contentDescription = null,
                modifier = Modifier
                    .size(18.dp)
                    .padding(1.5.dp)
                    .debounceClick {
                        // The parent owns isAgree, so a tap only reports the click and the icon
                        // changes when isAgree changes.
                        onAgreementClick.invoke()
                    }
            )
            Spacer(modifier = Modifier.width(5.dp))
            val annotatedString = createLoginAnnotatedString()
            LinkClickText(text = annotatedString, onClick = onLoginClick)
        }
    }
}
