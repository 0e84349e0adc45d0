/*
 * Failure callback for favoriting that shows the error message unchanged in a toast.
 */
package com.syverio.hot.ui

import com.syverio.common.util.AppToaster

internal object FavoriteFailureHandler : (String) -> Unit {
    override fun invoke(msg: String) {
        AppToaster.showShort(msg)
    }
}
