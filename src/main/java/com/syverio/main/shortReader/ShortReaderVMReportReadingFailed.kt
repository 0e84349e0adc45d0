/*
 * Error callback for the reading report; it only logs the message.
 */
package com.syverio.main.shortReader

import com.syverio.common.util.Logger

@Suppress("ClassName")
object ShortReaderVMReportReadingFailed : (String) -> Unit {
    override fun invoke(msg: String) {
        Logger.e("上报用户阅读记录失败:msg = $msg")
    }
}
