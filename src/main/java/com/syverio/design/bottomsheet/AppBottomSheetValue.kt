/*
 * The two states the sheet wrapper tracks; HIDDEN is its default starting value.
 */
package com.syverio.design.bottomsheet

enum class AppBottomSheetValue {
    HIDDEN,
    VISIBLE,
}
