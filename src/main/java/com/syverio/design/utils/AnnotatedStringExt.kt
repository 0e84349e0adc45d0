/*
 * Builds tappable rich text and resolves taps on it. addClickableText appends colored text wrapped
 * in a string annotation. getOffsetAnnotations returns the annotations under a tap point in
 * laid-out text. The list firstOrNull overload picks the annotation matching a tag and item and
 * runs a callback on it.
 */
package com.syverio.design.utils

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.withStyle

/**
 * 富文本片段：普通文字或可点击链接
 */
sealed class AnnotatedStringType {
    /** 普通文字，注解 tag 为 [AnnotatedStringTag.NORMAL]，item 为文字本身 */
    data class Normal(val text: String) : AnnotatedStringType()

    /** 链接文字，注解 tag 为 [AnnotatedStringTag.LINK]，item 为链接标识 [tag] */
    data class Link(val tag: String, val text: String) : AnnotatedStringType()
}

/**
 * 富文本注解的 tag
 */
enum class AnnotatedStringTag(val tag: String) {
    NORMAL("normal"),
    LINK("link"),
}

/**
 * 追加一段带注解的文字，点击时可通过 [getOffsetAnnotations] 取回注解
 */
fun AnnotatedString.Builder.addClickableText(string: AnnotatedStringType, color: Color) {
    when (string) {
        is AnnotatedStringType.Normal -> pushStringAnnotation(AnnotatedStringTag.NORMAL.tag, string.text)
        is AnnotatedStringType.Link -> pushStringAnnotation(AnnotatedStringTag.LINK.tag, string.tag)
    }
    val text = when (string) {
        is AnnotatedStringType.Normal -> string.text
        is AnnotatedStringType.Link -> string.text
    }
    withStyle(SpanStyle(color = color)) { append(text) }
    // Closes the annotation pushed above; withStyle pops its own style, so exactly one extra pop
    // is needed.
    pop()
}

/**
 * 取点击位置处的字符串注解；该位置没有注解时返回 null
 */
fun TextLayoutResult.getOffsetAnnotations(offset: Offset): List<AnnotatedString.Range<String>>? {
    // Maps the tap point to a character offset in the laid-out text.
    val position = getOffsetForPosition(offset)
    // Queries annotations at that single offset and turns an empty list into null, so callers can
    // chain with ?. calls.
    return layoutInput.text.getStringAnnotations(position, position).takeIf { it.isNotEmpty() }
}

/**
 * 找到第一个 tag 与 item 都相同的注解，找到时执行 [block]
 */
fun List<AnnotatedString.Range<String>>.firstOrNull(
    tag: AnnotatedStringTag,
    item: String,
    block: (AnnotatedString.Range<String>) -> Unit,
): AnnotatedString.Range<String>? {
    // Inside this overload, the lambda-only call resolves to the standard predicate firstOrNull.
    // The first match in list order wins, and block runs only when a match is found.
    val range = firstOrNull { it.tag == tag.tag && it.item == item } ?: return null
    block(range)
    return range
}
