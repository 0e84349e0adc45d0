package com.syverio.book_store.ui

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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.book_store.R
import com.syverio.businessui.R as businessuiR

/**
 * Part of the book store screen file: shows the search bar composable,
 * a tappable field with a search icon and a category entry.
 */
@Composable
fun SearchBar(
    onSearchClick: () -> Unit,
    onClassificationClick: () -> Unit,
    onBarClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The click is attached before statusBarsPadding and padding, so the status bar inset and the
    // padding are part of the bar's tap target.
    Row(
        modifier = modifier
            .debounceClick(onClick = onBarClick)
            .fillMaxWidth()
            .background(Color.White)
            .statusBarsPadding()
            .padding(
                start = 16.dp,
                end = 20.dp,
                top = 16.dp,
                bottom = 12.dp
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the field all width left after the category entry and spacer, so the
        // category entry keeps its natural size.
        Row(
            modifier = Modifier
                .weight(1f)
                .height(36.dp)
                .background(
                    color = Color(0xFFFAFAFA),
                    RoundedCornerShape(8.dp)
                )
                .debounceClick(onClick = onSearchClick),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The field row has no padding of its own, so this spacer sets the inset before the
            // icon.
            Spacer(modifier = Modifier.width(16.dp))
            // Decorative; the hint text beside it carries the meaning.
            Image(
                painter = painterResource(id = businessuiR.drawable.ic_search),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
            Spacer(modifier = Modifier.width(8.dp))
            AppText(
                text = "输入你想看的书名",
                color = Color(0xFF898E97),
                fontSize = 14.sp
            )
        }

        Spacer(modifier = Modifier.width(16.dp))

        // This row has its own click, separate from the field's and the bar's.
        Row(
            modifier = Modifier
                .debounceClick(onClick = onClassificationClick)
        ) {
            // Decorative; the label next to it names the entry.
            Image(
                painter = painterResource(id = R.drawable.ic_classification),
                contentDescription = null
            )

            Spacer(modifier = Modifier.width(4.dp))

            AppText(
                text = "分类",
                color = colorThemeWhiteText,
                fontSize = 16.sp
            )
        }

    }
}

/**
 * Part of the book store screen file: shows a green banner
 * with a price, two text lines and a try button.
 */
@Composable
private fun GoogleProductCtaView(onBarClick: () -> Unit, modifier: Modifier = Modifier) {
    // Background and click come before padding, so the 12 dp padding is green and tappable.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = Color(0xFF4CD964),
                shape = RoundedCornerShape(4.dp)
            )
            .debounceClick { onBarClick() }
            .padding(12.dp)
    ) {
        // The currency sign and the amount are separate texts so each can have its own size and
        // weight.
        AppText(
            text = "¥",
            fontSize = 21.sp,
            color = Color.White,
            fontWeight = FontWeight.Companion.Bold
        )
        AppText(
            text = "1",
            fontSize = 32.sp,
            color = Color.White,
            fontWeight = FontWeight.Companion.Medium
        )
        Spacer(modifier = Modifier.width(4.dp))
        // weight(1f) takes the free width and pushes the button to the end of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center
        ) {
            AppText(
                text = "123123/月",
                fontSize = 14.sp,
                color = Color.White,
                fontWeight = FontWeight.Companion.Bold
            )
            AppText(
                text = "123123",
                fontSize = 10.sp,
                color = Color.White,
                fontWeight = FontWeight.Companion.Bold
            )
        }
        PrimaryOutlineButton(
            text = "一键试用",
            modifier = Modifier.padding(start = 12.dp)
        )
    }
}

/**
 * Part of the book store screen file: shows the dividing line composable,
 * a white strip holding a 2 dp dashed line.
 */
@Composable
private fun DividingLine(modifier: Modifier = Modifier) {
    // The white background fills the strip behind the dashed line.
    Box(modifier = modifier
        .fillMaxWidth()
        .background(Color.White)) {
        DashedLineWithShapeBackground(height = 2.dp)
    }
}
