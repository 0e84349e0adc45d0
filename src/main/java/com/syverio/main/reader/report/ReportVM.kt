/*
 * View model for the report screen. initData stores the book id from navigation. The intents
 * handled from construction update the selection or description, or trigger submit.
 */
package com.syverio.main.reader.report

import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.repo.BookRepository
import com.syverio.main.reader.report.ReportContract.Effect.OnSubmitSuccess
import com.syverio.main.reader.report.ReportContract.UiIntent.OnDescriptionChange
import com.syverio.main.reader.report.ReportContract.UiIntent.OnSelectedChange
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ReportVM @Inject constructor(private val bookRepository: BookRepository) : BaseRequestVM(),
    IMVIVMDelegate<ReportContract.UiState, ReportContract.UiIntent, ReportContract.Effect> by MVIVMDelegateImpl(ReportContract.UiState()) {

    init {
        subscribeIntents()
    }

    fun initData(navArgs: ReportScreenNavArgs) {
        setUiState {
            copy(bookId = navArgs.bookId)
        }
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent { intent ->
            when (intent) {
                is OnSelectedChange -> setUiState {
                    // A tapped index is removed if it is already in the set, otherwise it is
                    // added. The button flag is computed before trimming. take(3) keeps the first
                    // three in insertion order. For example, selecting 0, 2 and 4 and then 5
                    // leaves {0,2,4}.
                    val index = selectedIndex.toMutableSet()
                    if (index.contains(intent.index)) {
                        index.remove(intent.index)
                    } else {
                        index.add(intent.index)
                    }
                    copy(
                        isBtnEnable = index.isNotEmpty(),
                        selectedIndex = index.take(3).toSet()
                    )
                }

                is OnDescriptionChange -> setUiState {
                    // Longer descriptions are cut to their first 200 characters.
                    copy(description = intent.description.take(200))
                }

                is ReportContract.UiIntent.Submit -> executeSubmit()
            }
        }
    }

    /**
     * Submit emits OnSubmitSuccess at once and reads none of bookId, selection or description.
     */
    private fun executeSubmit() {
        sendVMUiEffect {
            OnSubmitSuccess
        }
    }
}
