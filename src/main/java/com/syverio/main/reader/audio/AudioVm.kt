/*
 * Holds reader audio state: bookId and isLong are plain mutable fields with no notification, while
 * button visibility and the current book are read-only StateFlows changed only through their
 * setters.
 */
package com.syverio.main.reader.audio

import com.syverio.arch.mvi.base.BaseVM
import com.syverio.model.book.BookResp
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AudioVm @Inject constructor() : BaseVM() {
    var bookId: String? = null
    var isLong: Boolean = false

    private val _isShowButton = MutableStateFlow(false)
    val isShowButton: StateFlow<Boolean> = _isShowButton.asStateFlow()

    /**
     * Starts as null, meaning no book yet; setting an equal value again emits nothing to
     * collectors.
     */
    private val _currentBook = MutableStateFlow<BookResp?>(null)
    val currentBook: StateFlow<BookResp?> = _currentBook.asStateFlow()

    fun setShowButton(isShow: Boolean) {
        _isShowButton.value = isShow
    }

    fun setCurrentBook(book: BookResp?) {
        _currentBook.value = book
    }
}
