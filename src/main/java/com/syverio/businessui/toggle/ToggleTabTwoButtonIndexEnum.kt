/*
 * Names the two toggle positions, FIRST for the start cell and SECOND for the end cell.
 */
package com.syverio.businessui.toggle

enum class ToggleTabTwoButtonIndexEnum{
    FIRST, SECOND
}
