/*
 * Ways the refresh indicator and the content can be placed against each other while pulling.
 */
package com.syverio.designsys.refreshlayout

enum class RefreshLayoutStyle {
    /**
     * Content 位移式
     */
    Translate,

    /**
     * IndicatorOffset固定在Content之后
     */
    FixedBehind,

    /**
     * IndicatorOffset固定在Content之上
     */
    FixedFront,

    /**
     * Content固定
     */
    FixedContent
}
