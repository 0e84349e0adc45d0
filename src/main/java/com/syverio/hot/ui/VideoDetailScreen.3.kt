package com.syverio.hot.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.hot.R

/**
 * Bottom sheet with a drag handle, a title row and an episode list; a downward swipe calls
 * onDismiss.
 */
@Composable
fun AnthologyListView(
    modifier: Modifier = Modifier,
    containerHeight: Dp,
    onDismiss: () -> Unit
) {
    val configuration = LocalConfiguration.current
    // Threshold is converted to pixels because drag amounts arrive in pixels. At density 2.0, 50dp
    // is 100px.
    val swipeThreshold = with(LocalDensity.current) { 50.dp.toPx() }
    // Accumulates vertical drag for the current gesture only.
    var translationY by remember { mutableFloatStateOf(0f) }
    val nameList = listOf("第一集", "第二集", "第三集", "第四集")

    // height() fixes the sheet at 70% of containerHeight before fillMaxSize runs, so fillMaxSize
    // only widens it. A 800dp container gives a 560dp sheet.
    Column (
        modifier = Modifier
            .height(containerHeight * 0.7f)
            .fillMaxSize()
            .background(Color(0xFF252525), shape = RoundedCornerShape(16.dp, 16.dp))
            .pointerInput(Unit) {
                // Dragging down past the threshold dismisses the sheet
                detectDragGestures(
                    onDragEnd = {
                        if (translationY > swipeThreshold) {
                            // Upward drags subtract from translationY, so only the net downward
                            // distance counts: 30dp down then 30dp up nets 0 and does not dismiss.
                            // The offset resets after every drag, whether or not it dismissed.
                            onDismiss()
                        }
                        translationY = 0f
                    }
                ) { change, dragAmount ->
                    translationY += dragAmount.y
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        // 上拖柄
        Spacer(
            Modifier
                .padding(top = 26.dp, bottom = 24.dp)
                .height(4.dp)
                .width(30.dp)
                .background(Color(0xFF5C5C5C), RoundedCornerShape(13.dp))
                .align(Alignment.CenterHorizontally)
        )
        // 介绍
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .background(Color(0xFF303030), RoundedCornerShape(4.dp)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "民间故事之半夜偷听",
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
                color = Color.White,
                fontSize = 14.sp,
            )
            // Takes the leftover width so the link text and arrow sit at the row's end.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                "查看小说",
                color = Color(0xFF7E7E7E),
                fontSize = 12.sp,
                modifier = Modifier.padding(horizontal = 8.dp)
            )
            Image(
                painter = painterResource(id = R.drawable.ic_gray_right),
                contentDescription = "arrow",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = 4.dp)
            )
        }
        // 剧集列表
        Spacer(modifier = Modifier.height(24.dp))
        LazyColumn(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // One row per name, with the index as the key into nameList. An empty list shows no
            // rows.
            items(nameList.count(), itemContent = {
                Text(
                    nameList[it],
                    color = Color.White,
                    fontSize = 14.sp
                )
            })
        }
    }
}
