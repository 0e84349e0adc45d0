/*
 * Logs a failed next-chapter request and sets endLoadState to Failed, leaving the loaded chapters
 * and noMoreEnd unchanged.
 */
package com.syverio.main.longReader

import com.syverio.common.util.Logger
import com.syverio.model.commontypes.PageLoadState

/**
 * 预加载后置-获取下一个章节失败
 */
internal class PreLoadEndErrorHandler(
    private val viewModel: LongReaderVM
) : (String) -> Unit {
    override fun invoke(errorMsg: String) {
        Logger.e("预加载下一章查询章节信息接口失败 $errorMsg")
        viewModel.setUiState {
            copy(
                endLoadState = PageLoadState.Failed
            )
        }
    }
}
