package com.syverio.main.reader.long_

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.common.util.getFormattedTime
import com.syverio.main.R
import com.syverio.main.reader.composables.AnimatedText
import kotlinx.coroutines.delay

// The Indicator composable shows the progress percentage, the current time
// and the battery level in a row.
@Composable
fun Indicator(
    modifier: Modifier = Modifier,
    showIcon: Boolean,
    showTime: Boolean,
    showPercent: Boolean,
    progress: Float,
) {
    val context = LocalContext.current

    // Placeholder until the effect below reads the real capacity after the first composition.
    var batteryLevel by remember { mutableIntStateOf(100) }

    // The loop ends only when this producer's coroutine is cancelled, which happens when Indicator
    // leaves composition. The initial value lets the time show on the first frame.
    val time by produceState(getFormattedTime()) {
        while (true) {
            // Wait until the start of the next minute
            val minuteInMillis = 60 * 1000L
            // Delay until the next whole epoch minute. At 42,500 ms into a minute, 60,000 − 42,500
            // = 17,500 ms, so the clock changes as the minute turns rather than drifting by the
            // composition start time.
            val delayMillis = minuteInMillis - (System.currentTimeMillis() % minuteInMillis)
            delay(delayMillis)
            value = getFormattedTime()
        }
    }

    // The Unit key registers the receiver once per entry into composition, using the context
    // captured then.
    DisposableEffect(Unit) {
        // 获取BatteryManager服务
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager

        // 第一次获取电池电量
        batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

        // 创建广播接收器，监听电池状态变化
        val batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The intent extras are ignored; capacity is re-read from BatteryManager on every
                // battery broadcast.
                batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            }
        }

        // 在Composition进入时注册广播接收器
        IntentFilter(Intent.ACTION_BATTERY_CHANGED).also {
            context.registerReceiver(batteryReceiver, it)
        }
        // 在Composition销毁时注销广播接收器
        onDispose {
            // Must pair with the registration above, or the receiver keeps the context alive after
            // disposal.
            context.unregisterReceiver(batteryReceiver)
        }
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(46.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showPercent) {
            AnimatedText(
                text = "${(progress * 100).toInt()}%",
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                color = Color(0xFF9A8C71)
            )
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (showTime) {
                AnimatedText(
                    text = time,
                    fontSize = 14.sp,
                    color = Color(0xFF9A8C71),
                )
                // Added only alongside the time, so the icon is not indented when the time is
                // hidden.
                Spacer(modifier = Modifier.width(9.dp))
            }

            if (showIcon) {
                Image(
                    painter = if (batteryLevel == 0) painterResource(R.drawable.ic_power)
                    else if (batteryLevel in 1..10) painterResource(R.drawable.ic_power)
                    else if (batteryLevel in 11..35) painterResource(R.drawable.ic_power)
                    else if (batteryLevel in 36..65) painterResource(R.drawable.ic_power)
                    else if (batteryLevel in 66..90) painterResource(R.drawable.ic_power)
                    else if (batteryLevel in 91..100) painterResource(R.drawable.ic_power)
                    else painterResource(R.drawable.ic_power),
                    contentDescription = null
                )
            }
        }
    }
}
