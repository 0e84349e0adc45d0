/*
 * These functions mask personal data in nullable strings. maskSensitiveInfo infers or takes a
 * kind, then applies a rule per kind, and hands phones to hidePhoneMiddle. maskText masks an index
 * range on its own. All three return "" for null or empty input.
 */
package com.syverio.common.ext

fun String?.hidePhoneMiddle(
    placeholder: Char = '*',
    headLength: Int = 3,
    tailLength: Int = 4,
    hideLength: Int = 4
): String {
    if (this == null || this.isEmpty()) return ""
    // Input shorter than head plus tail is returned unmasked. Otherwise the output is head,
    // hideLength stars, then tail, so extra middle chars are dropped: "13812345678" becomes
    // "138****5678".
    if ( this.length < headLength + tailLength) {
        return this
    }

    val head = this.take(headLength)
    val tail = this.takeLast(tailLength)
    val middle = placeholder.toString().repeat(hideLength)

    return "$head$middle$tail"
}

fun String?.maskText(
    startIndex: Int,
    endIndex: Int,
    placeholder: Char = '*'
): String {
    if (this.isNullOrEmpty()) return ""

    // The indices are clamped, so out-of-range or reversed bounds never throw. For example,
    // "abcdef" with 2..10 becomes "ab****".
    val safeStart = startIndex.coerceIn(0, this.length)
    val safeEnd = endIndex.coerceIn(safeStart, this.length)

    if (safeStart >= safeEnd) return this

    val beforeMask = this.substring(0, safeStart)
    val masked = placeholder.toString().repeat(safeEnd - safeStart)
    val afterMask = this.substring(safeEnd)

    return "$beforeMask$masked$afterMask"
}

fun String?.maskSensitiveInfo(
    type: SensitiveInfoType = SensitiveInfoType.AUTO
): String {
    if (this.isNullOrEmpty()) return ""

    var actualType = type
    // 自动识别类型
    if (actualType == SensitiveInfoType.AUTO) {
        // Patterns are tried in order, so an all-digit 18-char string matches ID_CARD before
        // BANK_CARD.
        actualType = when {
            this.matches(Regex("^\\d{11}$")) -> SensitiveInfoType.PHONE
            this.matches(Regex("^[\\w.-]+@[\\w.-]+\\.[a-zA-Z]{2,}$")) -> SensitiveInfoType.EMAIL
            this.matches(Regex("^\\d{17}[\\dXx]$")) -> SensitiveInfoType.ID_CARD
            this.matches(Regex("^\\d{16,19}$")) -> SensitiveInfoType.BANK_CARD
            else -> SensitiveInfoType.TEXT
        }
    }

    // 根据类型进行栏位处理
    return when (actualType) {
        SensitiveInfoType.PHONE -> this.hidePhoneMiddle()
        SensitiveInfoType.EMAIL -> {
            val atIndex = this.indexOf('@')
            // Local parts shorter than two characters, including a leading '@', return the address
            // unchanged.
            if (atIndex > 1) {
                val name = this.substring(0, atIndex)
                val domain = this.substring(atIndex)
                val maskedName = when {
                    // Names of two or three characters keep the first character and one star, plus
                    // the last character when there are three: "ab" becomes "a*" and "abc" becomes
                    // "a*c".
                    name.length <= 3 -> "${name.first()}*${if (name.length > 2) name[name.length - 1] else ""}"
                    else -> "${name.first()}${"*".repeat(name.length - 2)}${name.last()}"
                }
                "$maskedName$domain"
            } else this
        }
        SensitiveInfoType.ID_CARD -> {
            // This keeps chars 0-5 and everything from index 14 onward, with eight stars between
            // them.
            if (this.length >= 18) {
                "${this.substring(0, 6)}${"*".repeat(8)}${this.substring(14)}"
            } else this
        }
        SensitiveInfoType.BANK_CARD -> {
            // The middle always prints as two fixed star groups whatever the length:
            // "1234567812345678" becomes "1234 **** **** 5678".
            if (this.length >= 16) {
                "${this.substring(0, 4)} **** **** ${this.takeLast(4)}"
            } else this
        }
        // actualType is never AUTO here, and AUTO is listed only to make the when exhaustive.
        // Strings of one or two characters are fully starred.
        SensitiveInfoType.TEXT, SensitiveInfoType.AUTO -> {
            if (this.length <= 2) "*".repeat(this.length)
            else "${this.first()}${"*".repeat(this.length - 2)}${this.last()}"
        }
    }
}
