package com.syverio.main.longReader

import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger

/**
 * 长章节：章节详情请求失败
 * @property vm LongReaderVM viewModel
 * @constructor
 */
internal class ChapterRequestFailureHandler(private val vm: LongReaderVM) : ((String) -> Unit) {
    /**
     * 执行结果处理
     * @param p1 String 错误信息
     */
    override fun invoke(p1: String) {
        // The error text p1 is not shown or logged; the user always sees the same fixed message.
        AppToaster.showShort("获取章节信息失败")
        Logger.e("长篇加载失败-获取章节详情接口失败")
        /**
         * 设定加载失败状态
         */
        vm.setUiState(ChapterRequestFailedState)
    }
}
