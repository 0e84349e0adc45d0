/*
 * Defines the state, intents and one-shot effects for the book report screen. The view model
 * reduces each UiIntent into a new copy of UiState, and emits Effect values for one-off events
 * such as a finished submit.
 */
package com.syverio.main.reader.report

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState

/**
 * Mvi 相关类
 */
class ReportContract {
    /**
     * selectedIndex holds positions in labels. The view model keeps isBtnEnable true only while at
     * least one position is selected.
     */
    data class UiState(
        val bookId: String = "",
        val isBtnEnable: Boolean = false,
        val description: String = "",
        val selectedIndex: Set<Int> = setOf(),
        val labels: List<String> = listOf(
            "低俗色情",
            "涉嫌违法犯罪",
            "内容敏感",
            "涉嫌赌博",
            "侵害未成年人",
            "抄袭/侵权",
            "其它"
        ),
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        /**
         * index is a position in labels. Sending the same index again toggles it off.
         */
        data class OnSelectedChange(val index: Int) : UiIntent()

        data class OnDescriptionChange(val description: String) : UiIntent()

        data object Submit : UiIntent()
    }


    sealed class Effect : IUiEffect{
        data object OnSubmitSuccess : Effect()
    }
}
