/*
 * Renders a collapsed calendar strip with five consecutive days centred on the given date, plus an
 * icon button that asks the caller to expand. No selection state is kept here: the caller passes
 * the date in, and the highlight only moves when the caller passes a new date back. Both the
 * group's onSelect and each cell's debounced click forward the picked day to onDateChange. DayItem
 * draws each cell as a month-day label over a weekday, both in the primary colour for the centre
 * day.
 */
package com.syverio.businessui.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.blankj.utilcode.util.TimeUtils
import com.syverio.common.ext.toChineseWeekday
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.AppThemeUtils
import com.syverio.design.theme.color33
import com.syverio.designsys.selectable.HorizontalSingleChoiceGroup
import com.syverio.designsys.selectable.SingleChoiceItemSizeMode
import com.syverio.designsys.text.AppText
import java.time.LocalDate
import java.time.ZoneId

/**
 * 折叠态日历：
 * 展示以当前日期为中心的前后两天，并提供展开按钮。
 *
 * @param modifier Modifier 修饰符
 * @param date 当前日期（LocalDate）
 * @param onExpandClick 展开点击回调
 * @param onDateChange 日期选择回调（选中变化后通知外部）
 */
@Composable
fun CollapsedCalendarView(
    modifier: Modifier = Modifier,
    date: LocalDate = LocalDate.now(),
    onExpandClick: () -> Unit,
    onDateChange: (LocalDate) -> Unit,
) {
    // The strip has a fixed height of 42dp and fills the parent's width, so every child below is
    // laid out inside that band.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(42.dp)
    ) {
        // The 16dp end padding keeps the expand button off the right edge. The date group has
        // weight 1f, so it gets the width left after the 40dp button. For a date D, days is D-2,
        // D-1, D, D+1, D+2, and index 2 is the centre. The list is rebuilt only when date changes.
        // The highlight is computed as day == date rather than from the group's selected flag.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 16.dp,
                    bottom = 0.dp,
                ),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 选择前后两天（共 5 天），并以当前日期为中心
            val days = remember(date) { (-2..2).map { date.plusDays(it.toLong()) } }

            // 日期列表展示
            HorizontalSingleChoiceGroup(
                options = days,
                selected = date,
                onSelect = remember(onDateChange) {
                    { day: LocalDate -> onDateChange(day) }
                },
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                itemSizeMode = SingleChoiceItemSizeMode.FIXED,
                itemContent = { day: LocalDate, selected: Boolean, _: () -> Unit, _: Boolean ->
                    // 项内容
                    val isCenter = day == date
                    DayItem(
                        date = day,
                        selected = isCenter,
                        modifier = Modifier
                            .fillMaxSize()
                            .debounceClick(onClick = remember(onDateChange, day) { { onDateChange(day) } }),
                    )
                },
            )

            // 展开按钮（图标）
            IconButton(
                modifier = Modifier.size(40.dp),
                onClick = onExpandClick,
                content = {
                    Icon(
                        imageVector = Icons.Outlined.CalendarMonth,
                        contentDescription = null,
                    )
                },
            )
        }
    }
}

/**
 * 单日展示项：上方为 MM‑DD，下方为中文星期。
 *
 * @param date 日期
 * @param selected 是否为选中
 */
@Composable
private fun DayItem(
    date: LocalDate,
    selected: Boolean,
    modifier: Modifier = Modifier,
) {
    // The 4dp horizontal padding separates neighbouring cells. Content is centred both ways within
    // the full cell size that the caller's modifier gives.
    Column(
        modifier = modifier.padding(horizontal = 4.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The day is converted to epoch milliseconds at the start of that day in the system
        // default zone. Those milliseconds are then formatted with the "MM-dd" pattern, so the
        // label shows only month and day, not the year.
        AppText(
            text = date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli().let { TimeUtils.millis2String(it, "MM-dd") },
            style = MaterialTheme.typography.bodySmall,
            fontWeight = FontWeight.Bold,
            color = if (selected) AppThemeUtils.colorScheme.primary else color33,
        )
        // The weekday text comes from toChineseWeekday. It uses the same colour rule as the label
        // above, so both lines switch to primary together when the cell is the centre day.
        AppText(
            text = date.toChineseWeekday(),
            style = MaterialTheme.typography.bodySmall,
            color = if (selected) AppThemeUtils.colorScheme.primary else color33,
        )
    }
}
