/*
 * Bundles the icon and three string resource IDs that LoadError shows. Two shared presets cover
 * the common cases.
 */
package com.syverio.businessui.state

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syverio.businessui.R

data class LoadErrorConfig(
    @DrawableRes val icon: Int = R.drawable.ic_normal_error,
    @StringRes val errorMessage: Int = R.string.something_went_wrong,
    @StringRes val tip: Int = R.string.try_again_later,
    @StringRes val buttonText: Int = R.string.reload
) {

    companion object {
        val NORMAL_ERROR = LoadErrorConfig()
        /**
         * Overrides only the icon and message, so the tip and button text keep their defaults.
         */
        val NETWORK_ERROR = LoadErrorConfig(
            icon = R.drawable.ic_network_error,
            errorMessage = R.string.no_network_link
        )
    }
}
