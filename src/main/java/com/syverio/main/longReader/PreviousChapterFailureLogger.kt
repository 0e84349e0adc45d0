package com.syverio.main.longReader

import com.syverio.common.util.Logger

class PreviousChapterFailureLogger : (String) -> Unit {
    /**
     * Only logs; the UI state is left unchanged.
     */
    override fun invoke(message: String) {
        Logger.e("预加载上一章查询章节信息接口失败 $message")
    }
}
