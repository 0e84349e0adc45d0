/*
 * Splits text into sentences by collapsing line breaks and repeated whitespace, then ending a
 * piece at an end mark only while no bracket or quote is open. Also holds shared constants.
 */
@file:JvmName("ShortReaderVMKt")

package com.syverio.main.shortReader

private const val TAG = "ShortReaderVM"

fun splitTextSmart(text: String): List<String> {
    if (text.isBlank()) return emptyList()

    val result = mutableListOf<StringBuilder>()
    val current = StringBuilder()
    val bracketStack = ArrayDeque<Char>()

    // 强结束符（这些字符之后如果没有被中断，就结束）
    val endMarks = charArrayOf('。', '！', '？', '.', '!', '?', '；', ';', '…')

    // 中断符号成对配置
    val openBrackets = mapOf(
        '“' to '”',
        '"' to '"',
        '‘' to '’',
        '\'' to '\'',
        '（' to '）',
        '(' to ')',
        '【' to '】',
        '[' to ']',
        '『' to '』',
        '「' to '」',
        '{' to '}',
        '<' to '>'
    )
    val closeBrackets = openBrackets.values.toSet()

    // 清理多余换行
    val cleanText = text.replace(Regex("[\\r\\n]+"), " ")
        .replace(Regex("\\s{2,}"), " ")
        .trim()

    var i = 0
    while (i < cleanText.length) {
        val ch = cleanText[i]
        current.append(ch)

        // --- Step 1: 如果是栈顶期待的右括号/引号，出栈 ---
        if (closeBrackets.contains(ch) && bracketStack.lastOrNull() == ch) {
            bracketStack.removeLast()
        }
        // --- Step 2: 如果是左括号/引号，压入对应的右括号 ---
        else if (openBrackets.containsKey(ch) && !(ch == '\'' && i > 0 && cleanText[i - 1].isLetterOrDigit())) {
            bracketStack.addLast(openBrackets[ch]!!)
        }

        // --- Step 3: 判断是否遇强结束符 ---
        if (ch in endMarks && bracketStack.isEmpty()) {
            // Example "Hi!! “Wait. Now.” Ok": the first '!' yields "Hi". The second leaves only
            // "!", which trims to empty and is dropped. The periods inside the quotes do not
            // split.
            var s = current.toString().trim()
            // 去掉结尾的结束符
            s = s.trimEnd(*endMarks).trim()
            if (s.isNotEmpty()) {
                result.add(StringBuilder(s))
            }
            current.clear()
        }

        i++
    }

    // Text after the last split is kept, including anything after an unclosed bracket, so the
    // example ends with "“Wait. Now.” Ok".
    val finalText = current.toString().trim()
    if (finalText.isNotEmpty()) result.add(StringBuilder(finalText))

    return result.map { it.toString() }
}

const val Expand_None = -1
const val pageSize = 10
