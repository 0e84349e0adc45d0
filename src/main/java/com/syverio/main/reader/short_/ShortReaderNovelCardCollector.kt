/*
 * Closes the novel player card on every emitted index pair; the values in the pair are ignored.
 */
package com.syverio.main.reader.short_

import com.syverio.businessui.tts.NovelPlayerController
import kotlinx.coroutines.flow.FlowCollector

private class ShortReaderNovelCardCollector(
    private val novelController: NovelPlayerController,
) : FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        novelController.emitCloseCard()
    }
}
