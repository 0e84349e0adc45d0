/*
 * Names the three button styles: filled, outlined and text-only.
 */
package com.syverio.designsys.button

enum class ButtonVariant {
    FILLED,
    OUTLINED,
    TEXT,
}
