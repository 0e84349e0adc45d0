package com.syverio.main.longReader

import com.syverio.common.util.Logger
import com.syverio.model.commontypes.PageLoadState

class PreviousChapterFailureLogger(
    private val vm: LongReaderVM,
) : (String) -> Unit {
    /**
     * Logs and ends the head loading as Failed, so a later preload asks for the chapter again;
     * loaded chapters and noMoreStart stay as they are.
     */
    override fun invoke(message: String) {
        Logger.e("预加载上一章查询章节信息接口失败 $message")
        vm.setUiState {
            copy(startLoadState = PageLoadState.Failed)
        }
    }
}
