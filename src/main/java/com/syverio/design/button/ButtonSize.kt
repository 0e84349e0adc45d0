package com.syverio.design.button

/**
 * Button size enum.
 */
enum class ButtonSize {
    /**
     * MEDIUM is the size AppDefaultButtonConfig uses when none is given.
     */
    SMALL, MEDIUM, LARGE
}
