/*
 * Renders one tag label in a lazy list of second-level tags. It reads the
 * TagClassificationPageResp at index and highlights the label when its lvl2Code matches
 * uiState.currentLv2TagCode. It also attaches a remembered click callback built from handleIntent.
 * The Composer start and end calls must stay balanced and in this order, because remembered values
 * are matched by their position inside each replace group.
 */
package com.syverio.home.ui.image_feed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color10
import com.syverio.design.theme.color5A
import com.syverio.designsys.text.AppText
import com.syverio.model.book.TagClassificationPageResp

class BookTagItem(
    private val items: List<Any>,
    private val uiState: ImageFeedContract.UiState,
    private val handleIntent: (ImageFeedContract.UiIntent) -> Unit,
) : kotlin.jvm.functions.Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed1: Int,
    ) {
        sourceInformation(composer, "C178@8826L22:LazyDsl.kt#428nma")
        var changed1 = changed1
        // A parameter's change state is probed only when the caller left it unknown. For example,
        // a changed index sets 0b00100000 instead of 0b00010000, so the mask test below no longer
        // equals 0b10010010 and the body runs instead of skipping.
        if (changed1 and 0b0110 == 0) {
            changed1 = changed1 or if (composer.changed(itemScope)) 0b0100 else 0b0010
        }
        if (changed1 and 0b00110000 == 0) {
            changed1 = changed1 or if (composer.changed(index)) 0b00100000 else 0b00010000
        }
        if (composer.shouldExecute(changed1 and 0b10010011 != 0b10010010, changed1 and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    changed1,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
                )
            }
            // Every entry in items must be a TagClassificationPageResp, or this cast throws.
            val item = items[index] as TagClassificationPageResp
            composer.startReplaceGroup(-392395035)
            // 处理子项点击
            composer.startReplaceGroup(-1675210159)
            // The callback is rebuilt only on first composition (Composer.Empty) or when
            // handleIntent or the item changes; otherwise the stored one is reused, so
            // debounceClick gets the same lambda across recompositions.
            val clickInvalid = composer.changed(handleIntent) or composer.changedInstance(item)
            var itemClick = composer.rememberedValue()
            if (clickInvalid || itemClick == Composer.Empty) {
                itemClick = tagClickAction(handleIntent, item)
                composer.updateRememberedValue(itemClick)
            }
            composer.endReplaceGroup()
            // A selected tag gets color10 with Medium weight; any other tag gets color5A with
            // Normal weight.
            AppText(
                text = "${item.lvl2Name}",
                color = if (item.lvl2Code == uiState.currentLv2TagCode) color10 else color5A,
                fontSize = 12.sp,
                fontWeight = if (item.lvl2Code == uiState.currentLv2TagCode) FontWeight.Medium else FontWeight.Normal,
                modifier = Modifier
                    .debounceClick(onClick = itemClick as () -> Unit)
                    .padding(horizontal = 8.dp),
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
