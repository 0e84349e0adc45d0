/*
 * Renders the book detail screen's chapter entry as a white rounded card with a chapter icon, a
 * chapter-count label and a trailing arrow. A tap sends a ChangeShowBottomSheet(true) intent
 * through the view model, using the injected scope. The label reads the injected UI state each
 * time the item composes.
 */
package com.syverio.main.bookdetail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText

import kotlinx.coroutines.CoroutineScope

/**
 * Invoked with a LazyListScope to add its content to a lazy list;
 * it always adds exactly one item.
 */
internal class BookDetailActionRow(
    private val vm: BookDetailVM,
    private val scope: CoroutineScope,
    private val uiState: State<BookDetailContract.UiState>
) {
    /**
     * Declared as operator invoke, so callers add the row by calling an instance like a function
     * inside a lazy list content block.
     */
    operator fun invoke(listScope: LazyListScope) {
        listScope.item {
            // The first padding sits outside the background and leaves a 17dp gap to the list
            // edges. The second pads the content inside the white card. debounceClick comes after
            // both paddings in the chain.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 17.dp)
                        .background(
                            Color.White,
                            RoundedCornerShape(12.dp),
                        )
                        .padding(horizontal = 16.dp, vertical = 18.dp)
                        .debounceClick {
                            // 弹出底部弹窗
                            vm.sendUiIntent(scope) {
                                // The intent comes from the lambda handed to sendUiIntent, along
                                // with the scope this row was constructed with.
                                BookDetailContract.UiIntent.ChangeShowBottomSheet(true)
                            }
                        },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_chapter),
                    contentDescription = null,
                )

                Spacer(modifier = Modifier.width(8.dp))

                // Reading uiState.value here makes this item recompose when the state changes. If
                // bookDetail is null, the template prints the text null.
                AppText(
                    text = "目录 ${uiState.value.bookDetail?.chapterCount}章",
                    color = colorThemeWhiteText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )

                // The weighted spacer takes all leftover width, which pushes the arrow to the
                // right end of the row.
                Spacer(modifier = Modifier.weight(1f))

                Image(
                    painter = painterResource(R.drawable.ic_arrow_right_black),
                    contentDescription = "查看所有",
                    colorFilter = ColorFilter.tint(Color.Black),
                )
            }
        }
    }
}
