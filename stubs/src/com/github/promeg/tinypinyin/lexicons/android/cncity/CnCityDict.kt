// Stand-in for TinyPinyin's Chinese city lexicon (com.github.promeg.tinypinyin.lexicons.android.cncity),
// not the real library: a small word list of city names whose characters have more than one
// reading, so that they convert with the reading the city name uses.
package com.github.promeg.tinypinyin.lexicons.android.cncity

import android.content.Context
import com.github.promeg.pinyinhelper.PinyinDict

class CnCityDict private constructor() : PinyinDict {

    private val words = mapOf(
        "重庆" to arrayOf("CHONG", "QING"),
        "长沙" to arrayOf("CHANG", "SHA"),
        "长春" to arrayOf("CHANG", "CHUN"),
        "长治" to arrayOf("CHANG", "ZHI"),
        "厦门" to arrayOf("XIA", "MEN"),
        "蚌埠" to arrayOf("BENG", "BU"),
        "六安" to arrayOf("LU", "AN"),
        "丽水" to arrayOf("LI", "SHUI"),
        "乐山" to arrayOf("LE", "SHAN"),
        "曲靖" to arrayOf("QU", "JING"),
    )

    override fun words(): Set<String> = words.keys

    override fun toPinyin(word: String): Array<String>? = words[word]

    companion object {
        @Volatile
        private var instance: CnCityDict? = null

        @JvmStatic
        fun getInstance(context: Context): CnCityDict =
            instance ?: synchronized(this) { instance ?: CnCityDict().also { instance = it } }
    }
}
