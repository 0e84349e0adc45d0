/*
 * Renders one video tile in a staggered grid. It takes the VideoCollectionDetailResp at index,
 * looks up a stored height for its id in vm.imageHeightMap, and passes that height to
 * ItemWaterfallImage together with a remembered click callback and a remembered image-loaded
 * callback. Each callback sits in its own replace group and is read from the slot table in a fixed
 * order, so adding or reordering remembered values shifts which slot each one reads.
 */
package com.syverio.home.ui.image_feed

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.syverio.design.modifier.debounceClick
import com.syverio.home.components.ItemWaterfallImage
import com.syverio.model.video.VideoCollectionDetailResp

class VideoItemContent(
    private val items: List<Any>,
    private val vm: ImageFeedVm,
    private val handleIntent: (ImageFeedContract.UiIntent) -> Unit,
) : kotlin.jvm.functions.Function4<LazyStaggeredGridItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyStaggeredGridItemScope,
        index: Int,
        composer: Composer,
        changed1: Int,
    ) {
        sourceInformation(composer, "C408@18607L25:LazyStaggeredGridDsl.kt#fzvcnm")
        var changed1 = changed1
        // Each parameter is probed only when its change state came in unknown. An unchanged
        // itemScope and index can let the body be skipped through skipToGroupEnd unless the force
        // bit (changed1 and 1) is set.
        if (changed1 and 0b0110 == 0) {
            changed1 = changed1 or if (composer.changed(itemScope)) 0b0100 else 0b0010
        }
        if (changed1 and 0b00110000 == 0) {
            changed1 = changed1 or if (composer.changed(index)) 0b00100000 else 0b00010000
        }
        if (composer.shouldExecute(changed1 and 0b10010011 != 0b10010010, changed1 and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -886456479,
                    changed1,
                    -1,
                    "androidx.compose.foundation.lazy.staggeredgrid.items.<anonymous> (LazyStaggeredGridDsl.kt:408)",
                )
            }
            // Every entry must be a VideoCollectionDetailResp, or the cast throws.
            val item = items[index] as VideoCollectionDetailResp
            composer.startReplaceGroup(-2132389249)
            // An item whose id has no recorded height gets 0.
            val height = vm.imageHeightMap.getOrDefault(item.id, 0)
            val modifier = Modifier
                .padding(bottom = 8.dp) // 增加底部间距
                .fillMaxWidth()
            composer.startReplaceGroup(-2146969068)
            // The click callback is rebuilt only on first use or when handleIntent or item
            // changes.
            val clickInvalid = composer.changed(handleIntent) or composer.changedInstance(item)
            var itemClick = composer.rememberedValue()
            if (clickInvalid || itemClick == Composer.Empty) {
                itemClick = videoItemClickAction(handleIntent, item)
                composer.updateRememberedValue(itemClick)
            }
            composer.endReplaceGroup()
            val clickableModifier = modifier
                // 点击处理
                .debounceClick(onClick = itemClick as () -> Unit)
            composer.startReplaceGroup(-2146984206)
            // This callback is keyed on vm and item by instance, so a new view model or a new item
            // object rebuilds the callback given to onImageLoaded.
            val loadedInvalid = composer.changedInstance(vm) or composer.changedInstance(item)
            var imageLoaded = composer.rememberedValue()
            if (loadedInvalid || imageLoaded == Composer.Empty) {
                imageLoaded = videoImageHeightAction(vm, item)
                composer.updateRememberedValue(imageLoaded)
            }
            composer.endReplaceGroup()
            ItemWaterfallImage(
                modifier = clickableModifier,
                itemResp = item,
                imageHeight = height,
                onImageLoaded = imageLoaded as (Int) -> Unit,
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
