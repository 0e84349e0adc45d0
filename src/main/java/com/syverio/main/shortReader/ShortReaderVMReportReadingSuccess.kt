/*
 * Success callback for the reading report; it ignores the response and logs the book and paragraph
 * ids.
 */
package com.syverio.main.shortReader

import com.syverio.common.util.Logger

@Suppress("ClassName")
class ShortReaderVMReportReadingSuccess(private val bookId: String, private val paragraphId: String) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        Logger.e("上报用户阅读记录成功:bookId = $bookId, paragraphId = $paragraphId")
    }
}
