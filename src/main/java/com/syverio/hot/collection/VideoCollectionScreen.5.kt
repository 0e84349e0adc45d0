package com.syverio.hot.collection

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.syverio.hot.R

// One anthology row: thumbnail, title, time label, play arrow and count.
@Composable
private fun AnthologyItem(title: String) {
    // The 80dp row height matches the thumbnail's height, so the text column's fillMaxHeight spans
    // the same 80dp.
    Row(modifier = Modifier
        .fillMaxWidth()
        .height(80.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {

        // The size is set before the clip, so the rounded corners cut the fixed 60x80 box. Crop
        // scales the image to cover that box.
        AsyncImage(
            model = "https://c-ssl.duitang.com/uploads/item/201703/09/20170309211351_3eKNs.jpeg",
            contentDescription = null,
            modifier = Modifier
                .size(60.dp, 80.dp)
                .clip(RoundedCornerShape(4.dp)),  // 圆角
            contentScale = ContentScale.Crop  // 裁剪中心
        )


        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(start = 16.dp),
            verticalArrangement = Arrangement.Top,  // 顶部对齐
            horizontalAlignment = Alignment.Start  // 水平居左
        ) {
           Text(
               text = title,
               fontSize = 15.sp,
               color = Color.White,
               modifier = Modifier.padding(
                   top = 8.dp
               )
           )

            Text(
                text = "14:24",
                fontSize = 12.sp,
                color = Color(0xFF7E7E7E),
                modifier = Modifier.padding(
                    top = 16.dp
                )
            )
        }

        // The weighted Spacer takes all the width left in the Row, which pushes the play icon and
        // count to the right edge. Without it they would sit right after the text column.
        Spacer(modifier = Modifier.weight(1f)) // 右边占位

        // The end padding keeps a 4dp gap between the icon and the count.
        Image(painter = painterResource(id = R.drawable.ic_item_play),
            contentDescription = "arrow",
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(
                    end = 4.dp
                ))

        Text(
            text = "1423",
            fontSize = 12.sp,
            color = Color(0xFF7E7E7E)
        )


    }
}
