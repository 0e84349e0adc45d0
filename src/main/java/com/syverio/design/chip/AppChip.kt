/*
 * Renders a single tappable chip and a wrapped group of chips from a ChipType and a ChipStyle. The
 * ChipType subtype decides the callback and whether a selected look, a count suffix, a delete
 * control or an add icon appears; the style supplies colors, shape, size limits and animations.
 * AppChip derives selected and loading from the type, animates its colors from them and routes
 * taps through one click lambda. A Deletable type with confirmDelete needs two taps, the first
 * only switching the chip into a confirm state held in local remembered state. ChipGroup shows a
 * capped number of chips, all sharing one type and style, and toggles between a collapsed and an
 * expanded list.
 */
package com.syverio.design.chip

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.AppThemeUtils
import com.syverio.design.theme.MainAppTheme
import com.syverio.designsys.text.AppText

/**
 * 通用 Chip 组件
 *
 * @param text 显示的文本
 * @param type Chip 类型
 * @param modifier 修饰符
 * @param style Chip 样式
 * @param enabled 是否启用
 */
@Composable
fun AppChip(
  text: String,
  type: ChipType,
  modifier: Modifier = Modifier,
  style: ChipStyle = ChipStyle(),
  enabled: Boolean = true
) {
  // Becomes true on the first delete tap when confirmation is required; once true, the next delete
  // tap calls onDelete instead of asking again.
  var showDeleteConfirm by remember { mutableStateOf(false) }
  // Only Selectable and Filter carry a selection; every other type renders as unselected.
  val selected = when (type) {
    is ChipType.Selectable -> type.selected
    is ChipType.Filter -> type.selected
    else -> false
  }
  // Every subtype carries loading, and this when has no else branch, so a new ChipType subtype
  // must be handled here before the code compiles.
  val loading = when (type) {
    is ChipType.Selectable -> type.loading
    is ChipType.Deletable -> type.loading
    is ChipType.Filter -> type.loading
    is ChipType.Input -> type.loading
    is ChipType.Action -> type.loading
  }

  // 动画值
  val scaleValue by animateFloatAsState(
    targetValue = if (style.animation.pressAnimation) style.animation.pressScale else 1f,
    animationSpec = style.animation.pressAnimationSpec,
    label = "scale"
  )

  // Disabled is checked before selected, so a disabled selected chip takes the disabled color;
  // color changes animate rather than jump.
  val containerColor by animateColorAsState(
    targetValue = when {
      !enabled -> style.disabledBackgroundColor
      selected -> style.selectedBackgroundColor
      else -> style.backgroundColor
    }, label = "backgroundColor"
  )

  val contentColor by animateColorAsState(
    targetValue = when {
      !enabled -> style.disabledContentColor
      selected -> style.selectedContentColor
      else -> style.contentColor
    }, label = "contentColor"
  )

  // A disabled chip draws no border, whatever the style holds.
  val border = when {
    !enabled -> null
    selected -> style.selectedBorder
    else -> style.border
  }

  // 点击处理
  val onClick: () -> Unit = {
    when (type) {
      is ChipType.Selectable -> type.onClick()
      is ChipType.Filter -> type.onClick()
      is ChipType.Input -> type.onAdd()
      is ChipType.Action -> type.onClick()
      is ChipType.Deletable -> {
        // With confirmDelete, the first tap only flips the chip into its confirm state, where the
        // label becomes a prompt and the close icon becomes a delete icon; the second tap reaches
        // onDelete. Without confirmDelete every tap deletes at once.
        if (type.confirmDelete && !showDeleteConfirm) {
          showDeleteConfirm = true
        } else {
          type.onDelete()
        }
      }
    }
  }

  // Chip 容器
  Surface(
    onClick = { },
    modifier = modifier
      .defaultMinSize(minHeight = style.minHeight)
      .then(style.maxWidth?.let { Modifier.widthIn(max = it) } ?: Modifier)
      .scale(scaleValue)
      .debounceClick(onClick = onClick, enabled = enabled),
    enabled = enabled && !loading,
    shape = style.shape,
    color = containerColor,
    contentColor = contentColor,
    border = border,
    tonalElevation = 0.dp,
    shadowElevation = 0.dp
  ) {
    // The AnimatedContent below is keyed on loading, selection and confirm state together, so a
    // change in any one of them replays the content transition from style.animation.
    Row(
      modifier = Modifier.padding(horizontal = 12.dp, vertical = 0.dp),
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.CenterVertically
    ) {
      // 内容区切换动画
      AnimatedContent(
        targetState = Triple(loading, selected, showDeleteConfirm),
        transitionSpec = { style.animation.contentAnimation }, label = "chip content"
      ) { (isLoading, isSelected, isConfirmingDelete) ->
        Row(
          horizontalArrangement = Arrangement.spacedBy(8.dp),
          verticalAlignment = Alignment.CenterVertically
        ) {
          // 前置图标或加载指示器
          if (isLoading) {
            // While loading, only this spinner is shown; the icons, label and delete or add
            // controls sit in the else branch and stay hidden until loading ends.
            CircularProgressIndicator(
              modifier = Modifier.size(16.dp),
              color = style.loadingColor,
              strokeWidth = 2.dp
            )
          } else {
            // 前置图标
            style.leadingIcon?.let { icon ->
              Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(18.dp)
              )
            } ?: run {
              // 选中状态显示勾选图标
              if (isSelected) {
                // Icon returns Unit, so the let above yields a non-null value and this run block
                // executes only when style.leadingIcon is null; a leading icon in the style
                // therefore hides both the check mark and the Action icon.
                Icon(
                  imageVector = Icons.Default.Check,
                  contentDescription = null,
                  modifier = Modifier.size(18.dp)
                )
              } else if (type is ChipType.Action && type.icon != null) {
                // Action is never selected by the derivation above, so its own icon shows whenever
                // the style has no leading icon.
                Icon(
                  imageVector = type.icon,
                  contentDescription = null,
                  modifier = Modifier.size(18.dp)
                )
              }
            }

            // 文本
            AppText(
              text = if (isConfirmingDelete) "确认删除？" else {
                // The confirm prompt replaces the label entirely; otherwise a Filter count is
                // appended, e.g. "过滤文本" with count 24 renders as "过滤文本 (24)". A count of 0 is
                // still appended, since only null is skipped.
                if (type is ChipType.Filter && type.count != null) {
                  "$text (${type.count})"
                } else {
                  text
                }
              },
              style = AppThemeUtils.typography.labelLarge,
              maxLines = 1,
              overflow = TextOverflow.Ellipsis
            )

            // 删除按钮
            if (type is ChipType.Deletable) {
              // Applies the same two-step delete rule as the chip's click lambda, but reads the
              // confirm flag from the content state passed into this AnimatedContent block.
              IconButton(
                onClick = {
                  if (type.confirmDelete && !isConfirmingDelete) {
                    showDeleteConfirm = true
                  } else {
                    type.onDelete()
                  }
                },
                modifier = Modifier.size(18.dp)
              ) {
                // Shows the close icon before confirmation and DeleteForever while the chip waits
                // for the confirming tap.
                Icon(
                  imageVector = if (isConfirmingDelete) Icons.Default.DeleteForever else Icons.Default.Close,
                  contentDescription = "删除"
                )
              }
            }
            // 添加按钮
            if (type is ChipType.Input) {
              // This icon is only a marker; tapping the chip itself triggers onAdd through the
              // shared click lambda.
              Icon(
                imageVector = Icons.Default.Add,
                contentDescription = "添加",
                modifier = Modifier.size(18.dp)
              )
            }
          }
        }
      }
    }
  }
}

/**
 * Chip 组
 *
 * @param chips 文本列表
 * @param type Chip 类型
 * @param modifier 修饰符
 * @param style Chip 样式
 * @param config ChipGroup 配置
 * @param enabled 是否启用
 */
@Composable
fun ChipGroup(
  chips: List<String>,
  type: ChipType,
  modifier: Modifier = Modifier,
  style: ChipStyle = ChipStyle(),
  config: ChipGroupConfig = ChipGroupConfig(),
  enabled: Boolean = true
) {
  // Each ChipGroup holds its own flag, toggled only by the show-more button.
  var expanded by remember { mutableStateOf(false) }

  // 计算最大显示数量
  val maxItems = if (!expanded) {
    // 估算每行能容纳的项目数
    val estimatedItemsPerRow = 3 // 估算每行项目数
    // When collapsed, the cap assumes three chips per row whatever their widths, so maxRows = 2
    // gives 6 chips.
    config.maxRows * estimatedItemsPerRow
  } else {
    chips.size
  }

  // 剪切项目列表
  val displayedChips = chips.take(maxItems)
  // Counts only chips cut off by take; FlowRow's maxLines also limits rows, and chips it drops are
  // not counted here.
  val hasMore = chips.size > displayedChips.size

  // Chip组容器
  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // Chip 行
    @OptIn(ExperimentalLayoutApi::class)
    FlowRow(
      horizontalArrangement = Arrangement.spacedBy(config.horizontalSpacing),
      verticalArrangement = Arrangement.spacedBy(config.verticalSpacing),
      maxLines = if (expanded) Int.MAX_VALUE else config.maxRows
    ) {
      // Every chip gets the same type, so all share one callback and one selected and loading
      // state. The group's animation config overrides the style's own. Each chip keeps its own
      // remembered confirm state, tied to its position in the list because no key is given.
      displayedChips.forEach { chipText ->
        AppChip(
          text = chipText,
          type = type,
          style = style.copy(animation = config.animation),
          enabled = enabled
        )
      }
    }

    // 查看更多按钮
    if (hasMore || expanded) {
      // Shown while collapsed with hidden chips, and kept while expanded so the list can be
      // collapsed again.
      TextButton(
        onClick = { expanded = !expanded }, colors = ButtonDefaults.textButtonColors(
          contentColor = style.contentColor
        )
      ) {
        // The collapsed label counts hidden chips: the preview's 8 chips with maxRows = 2 show 6,
        // so it reads showMoreText followed by "(2)".
        AppText(
          text = if (expanded) "收起" else "${config.showMoreText} (${chips.size - displayedChips.size})",
          style = AppThemeUtils.typography.labelMedium
        )
        // The arrow points down to expand and up to collapse.
        Icon(
          imageVector = if (expanded) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
          contentDescription = null,
          modifier = Modifier.size(16.dp)
        )
      }
    }
  }
}

/**
 * Shows one chip for each type and state, plus a group that starts collapsed.
 */
@Preview(showBackground = true)
@Composable
private fun ChipPreview() {
  MainAppTheme {
    Surface {
      Column(
        modifier = Modifier
          .fillMaxWidth()
          .padding(10.dp)
      ) {
        AppText("单项Chip")
        // 单个 Chip 示例
        AppChip(
          text = "普通文本",
          type = ChipType.Action(onClick = {}),
          modifier = Modifier.widthIn(max = 100.dp)
        )
        AppChip(
          text = "普通文本",
          type = ChipType.Selectable(selected = false, onClick = {}),
          modifier = Modifier.widthIn(max = 100.dp)
        )

        AppChip(
          text = "选中文本",
          type = ChipType.Selectable(selected = true, onClick = {}),
          modifier = Modifier.padding(8.dp)
        )

        AppChip(
          text = "删除文本", type = ChipType.Deletable(onDelete = { /* 处理删除 */ }), modifier = Modifier.padding(8.dp)
        )

        AppChip(
          text = "过滤文本",
          type = ChipType.Filter(selected = false, onClick = {}, count = 24),
          modifier = Modifier.padding(8.dp)
        )

        // With loading = true only the spinner appears, so this label is not visible and the
        // Surface is disabled.
        AppChip(
          text = "加载中...", type = ChipType.Selectable(selected = false, onClick = {}, loading = true), modifier = Modifier.padding(8.dp)
        )

        AppChip(
          text = "禁用文本",
          type = ChipType.Action(onClick = {}),
          enabled = false,
          modifier = Modifier.padding(8.dp),
        )
        AppText("多项",modifier = Modifier.padding(8.dp))

        // Chip 列表示例
        ChipGroup(
          chips = listOf("Kotlin", "Java", "Python", "JavaScript", "TypeScript", "Swift", "C++", "Rust"),
          type = ChipType.Selectable(selected = false, onClick = {}),
          modifier = Modifier.padding(8.dp),
          config = ChipGroupConfig(maxRows = 2)
        )
      }
    }
  }
}
