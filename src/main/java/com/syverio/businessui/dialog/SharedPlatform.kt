package com.syverio.businessui.dialog

import androidx.annotation.DrawableRes

/**
 * File-private; icon must be a drawable resource id.
 */
private data class SharedPlatform(
    val name: String,
    @DrawableRes val icon: Int
)
