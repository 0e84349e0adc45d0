/*
 * Declares the MVI state, intents and effects for a feedback form. UiState holds the chosen
 * category, problem text, contact way, indexed images and a success flag. Each intent names one
 * edit to that state, and Feedback requests submission.
 */
package com.syverio.profile.ui.feedback

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import java.io.File

class ProfileFeedbackContract {
    data class UiState(
        val type: FeedbackType? = null,
        val problem: String = "",
        val contactWay: String = "",
        val imageMap: Map<Int, File> = emptyMap(),
        val feedbackSuccess: Boolean = false
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        data class UpdateType(val type: FeedbackType) : UiIntent()
        data class UpdateProblem(val text: String) : UiIntent()
        data class UpdateContactWay(val text: String) : UiIntent()
        data class PutImage(val index: Int, val file: File) : UiIntent()
        data class RemoveImage(val index: Int) : UiIntent()
        data object Feedback : UiIntent()
    }

    sealed class UiEffect : IUiEffect {
    }
}
