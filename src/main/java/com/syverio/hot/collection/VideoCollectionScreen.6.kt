package com.syverio.hot.collection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.modifier.debounceClick
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.PostResp

// Back-button header plus a tips area shown when the list is empty or loading has failed.
@Composable
private fun Empty(
    modifier: Modifier = Modifier,
    list: List<PostResp>,
    state: PageLoadState,
    back: () -> Unit
) {
    Column(modifier = modifier) {
        Spacer(Modifier.height(48.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // debounceClick is used so repeated taps on the icon don't fire back several times.
            Icon(
                imageVector = Icons.Filled.ArrowBackIosNew,
                contentDescription = "返回",
                modifier = Modifier
                    .padding(start = 12.dp)
                    .size(36.dp)
                    .debounceClick(onClick = back),
                tint = Color.White,
            )
            Spacer(Modifier.width(4.dp))
            Text(
                "返回",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        // weight(1f) makes this area take all height left under the header, so the tips centre in
        // the remaining space.
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Order matters: an empty list shows the no-content tip even when the state is Failed,
            // so the error tip appears only when items exist and loading failed.
            when {
                list.isEmpty() -> {
                    EmptyTips(
                        Modifier.fillMaxWidth().weight(1f),
                        isError = false,
                        text = "暂无内容"
                    ) {

                    }
                }

                // Any other state with a non-empty list reaches the else branch and draws nothing
                // here.
                PageLoadState.Failed == state -> {
                    EmptyTips(
                        Modifier.fillMaxWidth().weight(1f),
                        isError = true,
                        text = "出错啦"
                    ) {

                    }
                }

                else -> {

                }
            }

        }
    }

}
