package com.syverio.hot.ui

import android.net.Uri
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
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.Log
import androidx.media3.exoplayer.ExoPlayer
import coil3.compose.AsyncImage
import com.syverio.hot.R
import com.syverio.model.post.PostResp

/** 选集卡片 */
@Composable
fun AnthologyItem(text: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 固定宽高的图片容器
        AsyncImage(
            model = "https://c-ssl.duitang.com/uploads/item/201703/09/20170309211351_3eKNs.jpeg",
            contentDescription = null,
            modifier = Modifier
                .size(width = 60.dp, height = 80.dp) // 限制图片显示大小
                .clip(RoundedCornerShape(4.dp)), // 圆角效果
            contentScale = ContentScale.Crop // 裁剪填充
        )

        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(start = 16.dp),
            verticalArrangement = Arrangement.Top, // 顶部对齐
            horizontalAlignment = Alignment.Start
        ) {
            // 主简介文本
            Text(
                text = text,
                modifier = Modifier.padding(top = 8.dp),
                color = Color.White,
                fontSize = 15.sp
            )
            Text(
                text = "14:24",
                modifier = Modifier.padding(top = 16.dp),
                color = Color(0xFF7E7E7E),
                fontSize = 12.sp
            )
        }
        // The weighted spacer takes the leftover width, pushing the play icon and count to the
        // right edge.
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(id = R.drawable.ic_item_play),
            contentDescription = "arrow",
            modifier = Modifier
                .align(Alignment.CenterVertically) // 垂直居中对齐
                .padding(end = 4.dp)
        )
        Text(
            text = "1423",
            color = Color(0xFF7E7E7E),
            fontSize = 12.sp
        )
    }
}

/** 播放指定索引的视频 */
private fun playVideoAtIndex(index: Int, videoData: List<PostResp>, exoPlayer: ExoPlayer) {
    // An out-of-range index, including any index on an empty list, does nothing and leaves the
    // player as it was.
    if (index >= 0 && index < videoData.size) {
        // A null auto or video gives a null URI, which the else branch handles.
        val videoUri = videoData[index].auto?.video?.videoURL
        Log.d("VideoView", "Attempting to play video at index $index, URI: $videoUri")
        if (!videoUri.isNullOrBlank()) {
            exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(videoUri)))
            // The listener fires on every change to STATE_READY, such as after buffering, not only
            // on first load.
            exoPlayer.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    if (playbackState == Player.STATE_READY) {
                        Log.d("VideoView", "Video is ready to play at index $index")
                        // 自动开始播放当前就绪的视频
                        if (exoPlayer.playWhenReady) {
                            exoPlayer.play()
                        }
                    }
                }
            })
            // Without prepare the player stays idle after setMediaItem and the new item never
            // loads.
            exoPlayer.prepare()
        } else {
            Log.d("VideoView", "Video URI is null or blank at index $index")
            // Stopping and clearing keeps the previous video from playing on when the chosen item
            // has no usable URI.
            exoPlayer.stop()
            exoPlayer.clearMediaItems()
        }
    }
}
