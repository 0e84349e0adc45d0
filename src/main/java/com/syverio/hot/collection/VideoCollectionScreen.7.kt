package com.syverio.hot.collection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.hot.R

// Empty or error state: illustration, message and, on error, a retry button.
@Composable
private fun EmptyTips(
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    text: String = "暂无内容",
    onRetry: () -> Unit = {},
) {
    // The caller's modifier sets the size, and the column centres its children within it.
    Column(
        modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        //120 × 120
        AsyncImage(
            model = painterResource(if (isError) R.drawable.error_video_collection else R.drawable.empty_video_collection),
            contentDescription = text,
            modifier = Modifier.size(120.dp)
        )
        // Keeps an 8 dp gap between the 120 dp image and the message.
        HorizontalDivider(thickness = 8.dp)
        Text(
            text,
            color = Color(0xFF7E7E7E),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
        // Only the error state gets the hint and the retry button; the empty state shows just the
        // message.
        if (isError) {
            Text(
                text = "稍后再试",
                modifier = Modifier.padding(top = 4.dp),
                color = Color(0xFF7E7E7E),
                fontSize = 12.sp,
            )
            // Order matters: the top padding sits outside the rounded background so the 16 dp gap
            // stays unpainted, while the 12 × 8 dp padding sits inside it and becomes the button's
            // fill.
            Text(
                text = "重新加载",
                modifier = Modifier
                    .padding(top = 16.dp)
                    .background(
                        colorThemeWhiteButtonBG, shape = RoundedCornerShape(10.dp)
                    )
                    .padding(horizontal = 12.dp, vertical = 8.dp)
                    .debounceClick {
                        onRetry()
                    },
                color = Color(0xFF272D38),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
