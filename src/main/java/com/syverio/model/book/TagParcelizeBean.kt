/*
 * Defines a tag with an optional code and name, made Parcelable through @Parcelize.
 */
package com.syverio.model.book

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TagParcelizeBean(val code:String? = null, val name:String? = null) : Parcelable
