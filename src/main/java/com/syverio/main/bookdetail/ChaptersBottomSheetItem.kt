/*
 * Turns a paged list of chapters into lazy-list rows, one slot per paging item, each showing the
 * chapter number and title. Tapping a row passes that chapter to the supplied callback. Because it
 * implements the function type, an instance can be passed wherever a LazyListScope content lambda
 * is expected.
 */
package com.syverio.main.bookdetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems

import com.syverio.design.modifier.debounceClick
import com.syverio.designsys.text.AppText
import com.syverio.model.book.BookChaptersResp

internal class ChaptersBottomSheetItem(
    private val pagingItems: LazyPagingItems<BookChaptersResp>,
    private val onClick: (BookChaptersResp) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // itemCount counts every slot Paging currently presents, so the list length follows Paging
        // as pages arrive.
        listScope.items(
            count = pagingItems.itemCount,
        ) { index ->
            val item = pagingItems.get(index)
            // get(index) also reports the access to Paging, so further pages get loaded. A null
            // slot renders nothing and takes no height.
            item?.let {
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 17.dp)
                            .debounceClick {
                                onClick(it)
                            },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Weights 0.2 and 0.8 split the row width. For example, a 300dp row gives 60dp
                    // to the number and 240dp to the title.
                    AppText(
                        text = "· 第${it.chapterNumber}章",
                        modifier = Modifier.weight(0.2f),
                        color = Color(0xFF898E97),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                    )

                    AppText(
                        text = it.title,
                        modifier = Modifier.weight(0.8f),
                        color = Color(0xFF898E97),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
    }
}
