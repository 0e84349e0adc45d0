package com.syverio.designsys.effectdemo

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
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Badge
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.syverio.designsys.effect.AnimationEffect
import com.syverio.designsys.effect.AnimationType
import com.syverio.designsys.effect.RefreshEffect
import com.syverio.designsys.effect.RefreshStrategy
import kotlin.random.Random

/**
 * Opts in to the experimental Material 3 API, which the TopAppBar and the exposed dropdown box
 * used below both need.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SimpleDemoScreen() {
    // These values are held by remember, so they last across recompositions but start over when
    // the composable leaves the composition; lastRefreshTime stays 0 until the first refresh runs.
    var refreshCount by remember { mutableStateOf(0) }
    var lastRefreshTime by remember { mutableStateOf(0L) }
    var hasNotification by remember { mutableStateOf(false) }
    // Kept as a MutableState object rather than a delegated var, so every read and write below
    // goes through .value.
    val todoItems = remember {
        mutableStateOf(
            listOf(
                TodoItem(1, "学习Jetpack Compose", isCompleted = false, isNew = false, isPriority = true),
                TodoItem(2, "创建UI组件库", isCompleted = false, isNew = false, isPriority = false),
                TodoItem(3, "实现数据刷新机制", isCompleted = true, isNew = false, isPriority = false)
            )
        )
    }
    // The default flash interval of 2 matches the "2" entry in the picker, and 500 lies on the
    // slider's 100-step grid.
    var showSettings by remember { mutableStateOf(false) }
    var flashInterval by remember { mutableStateOf(2) }
    var animationDuration by remember { mutableStateOf(500) }
    var refreshStrategy by remember { mutableStateOf(RefreshStrategy.PERIODIC) }
    var strategyMenuExpanded by remember { mutableStateOf(false) }
    // Plain constants, rebuilt on each composition; the task refresh and the badge toggle tick at
    // different rates.
    val refreshInterval = 5000L
    val badgeRefreshInterval = 8000L

    // Periodically toggles the notification indicator
    RefreshEffect(
        strategy = RefreshStrategy.PERIODIC,
        interval = badgeRefreshInterval
    ) {
        // Each tick inverts the flag, so the badge shows on one tick and hides on the next,
        // whatever strategy the dropdown holds.
        hasNotification = !hasNotification
    }

    // Each refresh may append a new task, up to 10 items
    RefreshEffect(
        strategy = refreshStrategy,
        interval = refreshInterval
    ) {
        // The counter and time advance on every refresh, even when no task is appended.
        refreshCount++
        lastRefreshTime = System.currentTimeMillis()

        // Roughly half of the refreshes add a task, and none do once the list holds 10 items;
        // deleting a task lets additions resume.
        if (Random.nextBoolean() && todoItems.value.size < 10) {
            // The title comes from the current size and the id is one past the largest id in use:
            // with items 1 to 3, the new task gets id 4 and the title "新任务 #4".
            val newItem = TodoItem(
                id = (todoItems.value.maxOfOrNull { it.id } ?: 0) + 1,
                title = "新任务 #${todoItems.value.size + 1}",
                isNew = true,
                isPriority = Random.nextBoolean()
            )
            // The list is immutable, so a new list is assigned to change it, which lets Compose
            // see the change and redraw the readers.
            todoItems.value = todoItems.value + newItem
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("效果演示") },
                actions = {
                    IconButton(onClick = { showSettings = !showSettings }) {
                        // The badge is only composed while the flag is set, so on off ticks only
                        // the blinking indicator remains in the button.
                        if (hasNotification) {
                            AnimationEffect(
                                targetState = hasNotification,
                                animationType = AnimationType.SCALE,
                                duration = animationDuration,
                                enableInfiniteWrap = true
                            ) {
                                Badge(
                                    containerColor = if (hasNotification) MaterialTheme.colorScheme.error else Color.Transparent
                                ) {
                                    if (hasNotification) {
                                        Text("3", color = MaterialTheme.colorScheme.onError)
                                    }
                                }
                            }
                        }
                        // The picker value is in seconds and is multiplied by 1000 here, so
                        // choosing "3" passes 3000 as the duration.
                        BlinkingIndicator(
                            color = MaterialTheme.colorScheme.primary,
                            duration = flashInterval * 1000,
                            isBlinking = true
                        )
                    }
                }
            )
        },
        floatingActionButton = {
            AnimationEffect(
                animationType = AnimationType.SCALE,
                duration = animationDuration,
                enableInfiniteWrap = true
            ) {
                // Tapping clears the NEW mark on every task and keeps each id, title, completion
                // and priority as they were.
                FloatingActionButton(
                    onClick = {
                        todoItems.value = todoItems.value.map { it.copy(isNew = false) }
                    }
                ) {
                    // The count covers every task, completed ones included, and the badge
                    // disappears when the list is empty.
                    if (todoItems.value.size > 0) {
                        Badge(
                            containerColor = MaterialTheme.colorScheme.error
                        ) {
                            Text("${todoItems.value.size}", color = MaterialTheme.colorScheme.onError)
                        }
                    }
                    Icon(Icons.Default.Refresh, contentDescription = "刷新")
                }
            }
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
        ) {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column {
                        Text(text = "刷新次数: $refreshCount", style = MaterialTheme.typography.bodyLarge)
                        Text(
                            text = "上次刷新: ${formatTime(lastRefreshTime)}",
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The colour follows the counter's parity: 4 refreshes give primary and 5
                        // give tertiary, so each refresh swaps it.
                        BlinkingIndicator(
                            color = if (refreshCount % 2 == 0) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.tertiary,
                            isBlinking = true,
                            modifier = Modifier.padding(end = 8.dp)
                        )
                        ExposedDropdownMenuBox(
                            expanded = strategyMenuExpanded,
                            onExpandedChange = { strategyMenuExpanded = it }
                        ) {
                            // The field is read-only and ignores edits; its anchor type makes a
                            // tap on it expand the menu, which shows the current strategy's enum
                            // name.
                            OutlinedTextField(
                                readOnly = true,
                                value = refreshStrategy.name,
                                onValueChange = {},
                                modifier = Modifier
                                    .menuAnchor(MenuAnchorType.PrimaryNotEditable)
                                    .width(180.dp)
                                    .padding(8.dp),
                                textStyle = MaterialTheme.typography.bodySmall
                            )
                            ExposedDropdownMenu(
                                expanded = strategyMenuExpanded,
                                onDismissRequest = { strategyMenuExpanded = false }
                            ) {
                                // Entries appear in the enum's declaration order, and picking one
                                // replaces the strategy passed to the second RefreshEffect.
                                RefreshStrategy.values().forEach { strategy ->
                                    DropdownMenuItem(
                                        text = { Text(strategy.name) },
                                        onClick = {
                                            refreshStrategy = strategy
                                            strategyMenuExpanded = false
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // The fade follows showSettings, and the inner if decides whether the settings card
            // exists at all.
            AnimationEffect(
                targetState = showSettings,
                animationType = AnimationType.FADE,
                duration = animationDuration
            ) {
                if (showSettings) {
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp)
                    ) {
                        Column(
                            modifier = Modifier.padding(16.dp)
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text("闪烁间隔 (秒):", modifier = Modifier.weight(1f))
                                // Text that does not parse as an integer is ignored, so
                                // flashInterval keeps its old value.
                                Picker(
                                    items = listOf("1", "2", "3", "4"),
                                    selectedItem = flashInterval.toString(),
                                    onItemSelected = { it.toIntOrNull()?.let { value -> flashInterval = value } },
                                    modifier = Modifier.width(100.dp)
                                )
                            }
                            Spacer(Modifier.height(16.dp))
                            Row(
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text("动画持续时间 (ms):", modifier = Modifier.weight(1f))
                                // With 8 steps across 100 to 1000 the slider has 10 stops, 100
                                // apart: 100, 200 and so on up to 1000.
                                Slider(
                                    value = animationDuration.toFloat(),
                                    onValueChange = { animationDuration = it.toInt() },
                                    valueRange = 100f..1000f,
                                    steps = 8,
                                    modifier = Modifier.width(150.dp)
                                )
                                Spacer(Modifier.width(8.dp))
                                Text("$animationDuration")
                            }
                        }
                    }
                }
            }

            // The weight makes the list take whatever height the cards above leave, and it scrolls
            // within that space.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The heading is the first lazy item, so it scrolls away with the tasks.
                item { Text("待办事项", style = MaterialTheme.typography.titleMedium) }

                // Ids are unique because new ones are one past the largest, so both callbacks
                // match exactly one task by id. Ids and titles can differ: after deleting task 3
                // from 1, 2, 3, 4, the next task gets id 5 and title "新任务 #4".
                items(todoItems.value) { item ->
                    TodoItemCard(
                        item = item,
                        onDelete = {
                            todoItems.value = todoItems.value.filter { it.id != item.id }
                        },
                        onToggle = {
                            todoItems.value = todoItems.value.map {
                                // Only the tapped task's completion flips; the others are kept as
                                // they are.
                                if (it.id == item.id) it.copy(isCompleted = !it.isCompleted) else it
                            }
                        }
                    )
                }
            }
        }
    }
}

/**
 * Draws one task card: a checkbox, the title greyed when done, NEW and HOT badges, and a delete
 * button. It changes no state itself and only calls the callbacks it is given.
 */
@Composable
fun TodoItemCard(
    item: TodoItem,
    onDelete: () -> Unit,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The full width comes first and the caller's modifier is chained after it.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The weight gives this row all the spare width, which keeps the delete button at the
            // far end.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The new checked value is dropped; onToggle flips the stored flag, so the box
                // shows whatever the caller's list holds.
                Checkbox(
                    checked = item.isCompleted,
                    onCheckedChange = { onToggle() }
                )
                Spacer(Modifier.width(8.dp))
                Column {
                    Text(
                        text = item.title,
                        style = MaterialTheme.typography.bodyLarge,
                        color = if (item.isCompleted) MaterialTheme.colorScheme.outline else MaterialTheme.colorScheme.onSurface
                    )
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Both badges can show at once; the end padding on NEW keeps it apart from
                        // HOT.
                        if (item.isNew) {
                            Badge(
                                modifier = Modifier.padding(end = 4.dp),
                                containerColor = MaterialTheme.colorScheme.tertiary
                            ) {
                                Text("NEW")
                            }
                        }
                        if (item.isPriority) {
                            Badge(
                                containerColor = MaterialTheme.colorScheme.error
                            ) {
                                Text("HOT")
                            }
                        }
                    }
                }
            }

            // The target state is fixed at false and the duration at 300, so this animation
            // ignores the settings slider.
            AnimationEffect(
                targetState = false,
                animationType = AnimationType.SCALE,
                duration = 300
            ) {
                IconButton(onClick = onDelete) {
                    Icon(
                        imageVector = Icons.Default.Delete,
                        contentDescription = "删除",
                        tint = MaterialTheme.colorScheme.error
                    )
                }
            }
        }
    }
}
