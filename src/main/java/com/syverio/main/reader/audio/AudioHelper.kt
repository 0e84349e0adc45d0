/*
 * Adapts IAudioHelper calls onto an AudioVm: book id and length go straight into plain fields,
 * while button and book updates go through the view model's state flows.
 */
package com.syverio.main.reader.audio

import com.syverio.model.book.BookResp

class AudioHelper(private val vm: AudioVm) : IAudioHelper {
    override fun setBookId(bookId: String) {
        vm.bookId = bookId
    }

    override fun isLong(isLong: Boolean) {
        vm.isLong = isLong
    }

    override fun updateShowButton(isShow: Boolean) {
        vm.setShowButton(isShow)
    }

    override fun isShowButton(): Boolean {
        // Returns the flow's current snapshot, the last value set through setShowButton.
        return vm.isShowButton.value
    }

    override fun updateBook(book: BookResp?) {
        vm.setCurrentBook(book)
    }

}
