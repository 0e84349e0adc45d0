/*
 * Builds a demo screen that feeds a timed message list through one integer state, `messageCount`.
 * Buttons in the bottom bar only write a code into that state. The content area reads the code
 * during composition, calls the matching `manager` method, then writes 0 back so the action runs
 * once. `selectedTab` decides which buttons are shown and whether the football renderer draws
 * anything. `StandardMessageItem` draws `MessageData` cards stamped with their creation time, and
 * `FootballMessageItem` draws a fixed-height banner with constant labels.
 */
package com.syverio.businessui.timemessage

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.businessui.R
import com.syverio.design.theme.colorFF6C58
import com.syverio.designsys.text.AppText
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.launch

/**
 * 定时消息演示页面
 */
@Composable
fun TimedMessageDemo() {
    // 状态管理
    val messageCount = remember { mutableIntStateOf(0) }
    // This scope is bound to this composable's place in the composition, so the coroutine started
    // for code 8 is cancelled when the screen leaves the composition.
    val scope = rememberCoroutineScope()
    // Held in `remember` so one formatter lives as long as the screen instead of a new one being
    // built on every recomposition; every `StandardMessageItem` shares it. "HH:mm:ss" gives
    // 24-hour times such as 14:05:09.
    val format = remember {
        SimpleDateFormat(
            "HH:mm:ss",
            Locale.getDefault()
        )
    }

    // 选中的标签索引
    val selectedTab = remember { mutableIntStateOf(0) }

    // 球队和球员数据
    val teams = listOf("巴塞罗那", "皇家马德里", "曼城", "拜仁慕尼黑", "巴黎圣日耳曼", "利物浦")
    // These lists are not remembered and are rebuilt on every recomposition; they are only read by
    // the random picks in the dispatch below.
    val players = listOf("梅西", "C罗", "姆巴佩", "哈兰德", "莱万多夫斯基", "萨拉赫", "贝林厄姆")
    val events = listOf("进球", "助攻", "任意球破门", "点球", "头球破门", "远射破门", "连过数人破门")

    // UI
    Scaffold(
        topBar = {
            TabRow(selectedTabIndex = selectedTab.intValue) {
                // Each tab writes its index into `selectedTab`. The `TabRow`, the bottom bar and
                // the football renderer all read that index, so all three recompose on a switch.
                Tab(
                    selected = selectedTab.intValue == 0,
                    onClick = { selectedTab.intValue = 0 },
                    text = { Text("基本消息") }
                )
                // Index 1 shows the football buttons (codes 3, 4, 5, 6 and 8), and the football
                // item lambda only draws while this index is selected.
                Tab(
                    selected = selectedTab.intValue == 1,
                    onClick = { selectedTab.intValue = 1 },
                    text = { Text("足球消息") }
                )
            }
        },
        bottomBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Tab 0 offers codes 1, 2 and 7, and tab 1 offers 3, 4, 5, 6 and 8. The clear
                // button sits after this `when`, so it shows on both tabs.
                when (selectedTab.intValue) {
                    // 基本消息标签页按钮
                    0 -> {
                        // Both buttons use `weight(1f)`, so they split the width left after the
                        // 8dp spacer equally.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // 短消息按钮
                            Button(
                                onClick = { messageCount.intValue = 1 },
                                modifier = Modifier.weight(1f),
                            ) {
                            }

                            // This horizontal gap is the same one used between the paired buttons
                            // on the football tab.
                            Spacer(modifier = Modifier.width(8.dp))

                            // 长消息按钮
                            Button(
                                onClick = { messageCount.intValue = 2 },
                                modifier = Modifier.weight(1f),
                            ) {

                            }
                        }
                        // This vertical spacer separates the row of paired buttons from the
                        // full-width button that requests code 7.
                        Spacer(modifier = Modifier.height(8.dp))
                        // 多条消息测试按钮
                        Button(
                            onClick = { messageCount.intValue = 7 },
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.tertiary),
                        ) {

                        }
                    }
                    // Football Messages Tab 按钮
                    1 -> {
                        // The football tab stacks two rows of paired buttons above one full-width
                        // button, all centred horizontally.
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Code 3 leads to a random goal message through `addGoalMessage`.
                                Button(
                                    onClick = { messageCount.intValue = 3 },
                                    modifier = Modifier.weight(1f),
                                    colors = ButtonDefaults.buttonColors(containerColor = Color(
                                        0xFF10B981
                                    )
                                    )
                                ) {
                                }

                                Spacer(modifier = Modifier.width(8.dp))

                                // Code 4 leads to a yellow-card message through
                                // `addHighlightMessage`.
                                Button(
                                    onClick = { messageCount.intValue = 4 },
                                    modifier = Modifier.weight(1f),
                                    colors = ButtonDefaults.buttonColors(containerColor = Color(
                                        0xFFF59E0B
                                    )
                                    )
                                ) {
                                }
                            }
                            Spacer(modifier = Modifier.height(8.dp))
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Code 5 leads to the fixed VAR text through `addSlideMessage`.
                                Button(
                                    onClick = { messageCount.intValue = 5 },
                                    modifier = Modifier.weight(1f),
                                    colors = ButtonDefaults.buttonColors(containerColor = Color(
                                        0xFF3B82F6
                                    )
                                    )
                                ) {

                                }
                                Spacer(modifier = Modifier.width(8.dp))
                                // Code 6 leads to a corner message through the `addMessage`
                                // overload that takes only a String.
                                Button(
                                    onClick = { messageCount.intValue = 6 },
                                    modifier = Modifier.weight(1f),
                                    colors = ButtonDefaults.buttonColors(containerColor = Color(
                                        0xFF6366F1
                                    )
                                    )
                                ) {

                                }
                            }
                            Spacer(modifier = Modifier.height(8.dp))
                            // Code 8 starts a simulated match, which also launches a coroutine.
                            Button(
                                onClick = { messageCount.intValue = 8 },
                                modifier = Modifier.fillMaxWidth(),
                                colors = ButtonDefaults.buttonColors(containerColor = Color(
                                    0xFF8B5CF6
                                )
                                )
                            ) {

                            }
                        }
                    }
                }

                // 按钮 - 清除所有消息
                Spacer(modifier = Modifier.height(8.dp))
                // Code 99 lies outside the range 1 to 8 used by the other buttons, so it cannot
                // clash with a message code.
                Button(
                    onClick = {
                        messageCount.intValue = 99 // 特殊值表示清除所有消息
                    },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFEF4444))
                ) {
                }
            }
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {

            // The manager comes from a composable call inside the `Box` content. The dispatch
            // below runs in this same composition body rather than in a click callback.
            val manager = timedMessageListWithManager(
                Modifier.fillMaxSize(),
                PaddingValues(16.dp, 16.dp),
                8,
                true,
                true,
                80L,
                { message ->
                    if (selectedTab.intValue == 1) {
                        // While tab 0 is selected this lambda emits nothing, so items handed to it
                        // take no visible space until the football tab is chosen.
                        FootballMessageItem(message.content.toString())
                    }
                },
                { message ->
                    StandardMessageItem(message, format)
                }
            )

            // 监听messageCount变化，触发不同类型的消息
            when (messageCount.intValue) {
                // Writing 0 during composition triggers one more recomposition, and in that pass
                // the `when` matches no branch. Without the reset, every later recomposition would
                // add the same messages again.
                1 -> {
                    // The second argument is 5000 here, 10000 for code 2, and between 4000 and
                    // 8000 for the code 7 batch.
                    manager.addMessage(
                        MessageData(
                            "这是一条短消息，5秒后消失 ${randomEmoji()}",
                            MessageType.SHORT
                        ),
                        5000
                    )
                    messageCount.intValue = 0 // 重置，避免重复添加
                }

                2 -> {
                    // The text includes two separate `randomEmoji()` calls, so the two emoji can
                    // differ.
                    manager.addMessage(
                        MessageData(
                            "这是一条较长的消息示例，将在10秒后消失。你可以在这里放置更多内容，比如通知、警告或提示信息。${randomEmoji()} ${randomEmoji()}",
                            MessageType.LONG
                        ),
                        10000
                    )
                    messageCount.intValue = 0
                }

                3 -> {
                    // 随机选择一个进球事件
                    val scorer = players.random()
                    // The scorer and the scoring team are drawn independently, so any player can
                    // be paired with any team.
                    val scoringTeam = teams.random()
                    // The filter removes the scoring team, so the two sides always differ. Six
                    // distinct teams leave five candidates, so `random()` never receives an empty
                    // list, which would throw.
                    val defendingTeam = teams.filter { it != scoringTeam }.random()
                    // `(1..90).random()` in the text below is inclusive at both ends, so the
                    // minute runs from 1 to 90.
                    val event = events.random()

                    // 添加进球消息
                    manager.addGoalMessage("⚽ ${(1..90).random()}' $scorer $event！$scoringTeam 1-0 $defendingTeam")
                    messageCount.intValue = 0
                }

                4 -> {
                    val player = players.random()
                    // The same 1 to 90 minute range is used here. Only a player is picked; no team
                    // is named.
                    manager.addHighlightMessage("🟨 ${(1..90).random()}' $player 犯规吃到黄牌")
                    messageCount.intValue = 0
                }

                5 -> {
                    // This is the only branch whose text has no random part.
                    manager.addSlideMessage("🔍 VAR正在检查可能的越位...")
                    messageCount.intValue = 0
                }

                6 -> {
                    val team = teams.random()
                    // Unlike code 8, no duration is passed here, so the message relies on whatever
                    // default `addMessage(String)` applies.
                    manager.addMessage("🚩 ${(1..90).random()}' $team获得角球机会")
                    messageCount.intValue = 0
                }

                7 -> {
                    // 添加多条消息测试
                    for (i in 1..5) {
                        // With i from 1 to 5 the delays are 4000, 5000, 6000, 7000 and 8000 ms.
                        // Each message's text shows delay / 1000, which is 4 to 8 seconds.
                        val delay = 3000L + i * 1000L
                        manager.addMessage(
                            MessageData(
                                "测试消息 #$i - ${delay / 1000}秒后消失 ${randomEmoji()}",
                                MessageType.SHORT
                            ),
                            delay
                        )
                    }
                    messageCount.intValue = 0
                }

                8 -> {
                    // 模拟比赛开始
                    val homeTeam = teams.random()
                    // Filtering out the home team guarantees two different sides and leaves five
                    // candidates to pick from.
                    val awayTeam = teams.filter { it != homeTeam }.random()

                    manager.addMessage("⏱️ 比赛开始! $homeTeam vs $awayTeam", 4000)

                    // 随后随机发生一些比赛事件
                    scope.launch {
                        // The match events run in the remembered scope, so they continue after
                        // this composition pass ends and receive the same `manager` and teams
                        // announced above.
                        startMatchEvents(manager, homeTeam, players, awayTeam)
                    }

                    messageCount.intValue = 0
                }

                99 -> {
                    // Both tabs reach this branch, because the clear button is rendered outside
                    // the tab `when`.
                    manager.clearAllMessages()
                    messageCount.intValue = 0
                }
            }
        }
    }
}

/**
 * Picks one of ten emoji, used to make repeated demo messages look different from one another.
 */
private fun randomEmoji(): String {
    val emojis =
        listOf("😊", "👍", "🎉", "✨", "🔥", "💯", "⭐", "🌟", "💖", "🚀")
    // `Random.nextInt(size)` returns a value from 0 to size - 1, so the index is always valid. For
    // example, it gives 0 to 9 for these ten entries.
    return emojis[Random.nextInt(emojis.size)]
}

/**
 * 标准消息项目
 */
@Composable
fun StandardMessageItem(message: TimedMessage, timeFormat: SimpleDateFormat) {
    // Only content that is a `MessageData` is drawn. Content of any other type returns before
    // emitting any UI, so it takes no space.
    val messageData = message.content
    if (messageData !is MessageData) return

    // 时间格式化
    val timeString = timeFormat.format(Date(message.createdAt))

    // 消息样式
    val containerColor = when (messageData.type) {
        // A `when` used as an expression must cover every `MessageType`. Adding a new type
        // therefore needs new cases here and in the two `when` blocks below, or the code will not
        // compile.
        MessageType.SHORT -> MaterialTheme.colorScheme.primaryContainer
        MessageType.LONG -> MaterialTheme.colorScheme.secondaryContainer
        MessageType.SYSTEM -> MaterialTheme.colorScheme.tertiaryContainer
    }

    // The text colour is paired with the container chosen above, so each "on" colour sits on its
    // own matching container.
    val contentColor = when (messageData.type) {
        MessageType.SHORT -> MaterialTheme.colorScheme.onPrimaryContainer
        MessageType.LONG -> MaterialTheme.colorScheme.onSecondaryContainer
        MessageType.SYSTEM -> MaterialTheme.colorScheme.onTertiaryContainer
    }

    // 消息卡片
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(4.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = containerColor),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // The 40dp icon circle and the 12dp spacer keep a fixed width, and the text column's
        // `weight(1f)` takes the rest of the row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 图标区域
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.2f)),
                contentAlignment = Alignment.Center
            ) {
                // 根据消息类型显示不同图标
                val icon = when (messageData.type) {
                    // The glyph is chosen from the same `type` that picked the colours, so the
                    // icon and the card colour always agree.
                    MessageType.SHORT -> "📱"
                    MessageType.LONG -> "📝"
                    MessageType.SYSTEM -> "⚙️"
                }

                // This text is centred inside the clipped 40dp circle, whose tint is the primary
                // colour at 20% alpha.
                Text(
                    text = icon,
                    fontSize = 18.sp
                )
            }

            // This 12dp gap separates the icon circle from the text column.
            Spacer(modifier = Modifier.width(12.dp))

            // 内容区域
            Column(
                modifier = Modifier.weight(1f)
            ) {
                // 消息内容
                Text(
                    text = messageData.text,
                    color = contentColor,
                    style = MaterialTheme.typography.bodyMedium
                )

                // The timestamp below uses the content colour at 60% alpha, which sets it apart
                // from the message body.
                Spacer(modifier = Modifier.height(4.dp))

                // 时间信息
                Text(
                    text = timeString,
                    color = contentColor.copy(alpha = 0.6f),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

/**
 * 足球消息项目
 */
@Composable
fun FootballMessageItem(message: String) {

    // The 16dp horizontal padding is applied before the `Row` draws its background, so the
    // coloured card is inset 16dp from each edge of the 88dp-tall box.
    Box(modifier = Modifier.height(88.dp).fillMaxWidth().padding(start = 16.dp,end = 16.dp)) {
        // The background comes before the inner padding in the modifier chain, so the 12dp padding
        // lies inside the rounded coloured area.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .background(color = colorFF6C58, shape = RoundedCornerShape(16.dp))
                .padding(start = 12.dp,end = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This minute label is constant text rather than being taken from the `message`
            // parameter.
            AppText(
                "50'",
                style = TextStyle(
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
            )
            Spacer(modifier = Modifier.width(4.dp))

            // The team column has no weight, so it takes only the width its widest row needs.
            Column(
                verticalArrangement = Arrangement.Center
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_main_logo),
                        contentDescription = "",
                        modifier = Modifier.size(32.dp)
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    AppText(
                        "皇家马德里",
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 18.sp
                        )
                    )
                }
                // The top row centres its logo and name vertically, but the bottom row aligns them
                // to the top.
                Spacer(modifier = Modifier.height(4.dp))
                Row(
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_main_logo),
                        contentDescription = "",
                        modifier = Modifier.size(32.dp)

                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    AppText(
                        "巴塞罗那",
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
            }

            // `weight(1f)` gives this label all the width left over, which pushes the large logo,
            // divider and score column to the right edge.
            AppText(
                "进球",
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold
                ),
                textAlign = TextAlign.Center
            )
            // This logo is 60dp, larger than the 32dp team logos.
            Image(
                painter = painterResource(id = R.drawable.ic_main_logo),
                contentDescription = "",
                modifier = Modifier.size(60.dp)
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The 12dp top and bottom padding keeps the divider shorter than the row height.
            VerticalDivider(
                modifier = Modifier.padding(top = 12.dp, bottom = 12.dp),
                thickness = 1.dp,
                color = Color.White.copy(alpha = 0.3f)
            )
            Spacer(modifier = Modifier.width(12.dp))

            // The score digits sit 12dp apart. Only the bottom digit is bold, matching the bold
            // bottom team name.
            Column(
                verticalArrangement = Arrangement.Center
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppText(
                        "1",
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 18.sp
                        )
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
                Row(
                    verticalAlignment = Alignment.Top
                ) {
                    AppText(
                        "2",
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
            }

        }
    }
}

/**
 * This wraps the screen in `MaterialTheme`, so the `colorScheme` and `typography` lookups inside
 * it resolve to the default theme values.
 */
@Composable
fun TimedMessageDemoPreview() {
    MaterialTheme {
        TimedMessageDemo()
    }
}
