package com.syverio.main.shortReader

import com.syverio.common.util.logE

/** 获取阿里云TTS的token */
    fun getAliTtsToken() {
        launchOnIO {
            // A null token response sets accessToken to an empty string; an error only logs,
            // keeping the previous token.
            flowRequestAndCollect(
                needLoading = false, // 后台请求，不显示loading界面
                flowBlock = { bookRepository.getAliTtsTokenByService() },
                onSuccess = { token ->
                    // 更新token
                    setUiState { uiState -> uiState.copy(accessToken = token?.accessToken.orEmpty()) }
                    launchOnIO { }
                },
                onError = { logE("ShortReaderVM", "阿里云TTS 获取token失败") }
            )
        }
    }
