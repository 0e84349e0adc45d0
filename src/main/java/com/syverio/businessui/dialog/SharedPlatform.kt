package com.syverio.businessui.dialog

import androidx.annotation.DrawableRes

/**
 * Module-internal; icon must be a drawable resource id.
 */
internal data class SharedPlatform(
    val name: String,
    @DrawableRes val icon: Int
)
