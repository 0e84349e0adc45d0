/*
 * Error callback for favoriting that shows the failure reason as a short toast.
 */
package com.syverio.hot.ui

import com.syverio.common.util.AppToaster

/**
 * 收藏失败提示
 */
internal object ShowFavoriteError : (String) -> Unit {

    override fun invoke(reason: String) {
        AppToaster.showShort(reason)
    }
}
