// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper), not the real library: it hands the
// per-character conversion on to the served pinyin4j and keeps TinyPinyin's output (upper case,
// no tones, "V" for ü). Words of the dictionaries given to init are matched first, longest first,
// as TinyPinyin does; other characters are converted one by one, and non-Chinese characters are
// kept as they are.
package com.github.promeg.pinyinhelper

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

/** A word list: each word maps to its readings, one per character. */
interface PinyinDict {
    fun words(): Set<String>
    fun toPinyin(word: String): Array<String>?
}

object Pinyin {

    class Config internal constructor(internal val dicts: List<PinyinDict>) {
        fun with(dict: PinyinDict?): Config = if (dict == null) this else Config(dicts + dict)
    }

    private val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.UPPERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
        vCharType = HanyuPinyinVCharType.WITH_V
    }

    @Volatile
    private var dicts: List<PinyinDict> = emptyList()

    fun newConfig(): Config = Config(emptyList())

    fun init(config: Config?) {
        dicts = config?.dicts.orEmpty()
    }

    fun isChinese(c: Char): Boolean = c in '\u4e00'..'\u9fa5' || c == '\u3007'

    /** The reading of one character; a non-Chinese character is returned as it is. */
    fun toPinyin(c: Char): String {
        if (!isChinese(c)) return c.toString()
        return PinyinHelper.toHanyuPinyinStringArray(c, format)?.firstOrNull() ?: c.toString()
    }

    /** The readings of [str], joined by [separator]. */
    fun toPinyin(str: String, separator: String): String {
        val parts = mutableListOf<String>()
        val words = dicts.flatMap { d -> d.words().map { it to d } }.sortedByDescending { it.first.length }
        var i = 0
        while (i < str.length) {
            val hit = words.firstOrNull { (w, _) -> w.isNotEmpty() && str.startsWith(w, i) }
            val readings = hit?.let { (w, d) -> d.toPinyin(w) }
            if (hit != null && readings != null) {
                parts += readings
                i += hit.first.length
            } else {
                parts += toPinyin(str[i])
                i++
            }
        }
        return parts.joinToString(separator)
    }
}
