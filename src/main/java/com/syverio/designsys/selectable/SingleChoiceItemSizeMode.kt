package com.syverio.designsys.selectable

/**
 * 表示单选项（SingleChoiceItem）的尺寸模式。
 *
 * @property FIXED 固定尺寸模式，组件使用固定宽高。
 *
 * @property WRAP_CONTENT 包裹内容模式，组件大小由内容决定。
 */
enum class SingleChoiceItemSizeMode {
    /**
     * Constants are matched by ordinal and name, so reordering or renaming them changes what
     * stored or compared values map to.
     */
    FIXED,
    WRAP_CONTENT;
}
