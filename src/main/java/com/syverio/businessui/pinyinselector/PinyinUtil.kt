/*
 * Groups and orders PinyinListItemModel entries for an alphabetic index. processItemsWithPinyin
 * fills empty pinyin fields in place and puts hot items under HOT_CHAR and the rest under a
 * first-letter key. It then sorts each group by pinyin. getAllPinyinLetters turns that map's keys
 * into display order. Conversions go through the Pinyin library, which is set up once when the
 * object is first used, and results are kept in two concurrent caches shared by all callers.
 */
package com.syverio.businessui.pinyinselector

import com.blankj.utilcode.util.Utils
import com.github.promeg.pinyinhelper.Pinyin
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * 拼音处理工具类
 * 提供拼音转换、分组、排序等功能
 */
object PinyinUtil {
    /** 热门分组标识符 */
    const val HOT_CHAR = "\uD83D\uDD25"
    /** 特殊字符分组标识符 */
    const val SPECIAL_CHAR = "#"

    /** 拼音缓存（空格分隔） */
    private val pinyinCache = ConcurrentHashMap<String, String>()
    /** 首字母缓存 */
    private val firstLetterCache = ConcurrentHashMap<Char, String>()

    init {
        // 初始化拼音库（全局只初始化一次）
        val cnCityDict = CnCityDict.getInstance(Utils.getApp())
        Pinyin.init(Pinyin.newConfig().with(cnCityDict))
    }

    /**
     * 获取汉字的首字母（用于分组）
     */
    fun getFirstLetter(chinese: Char): String {
        // Cached per character, for example 'b' gives "B", '3' gives SPECIAL_CHAR, and a CJK
        // character in the basic range gives the first letter of its pinyin.
        return firstLetterCache.getOrPut(chinese) {
            when {
                // 中文字符
                chinese.toString().matches("[\u4e00-\u9fa5]".toRegex()) -> {
                    Pinyin.toPinyin(chinese)
                        .takeIf { it.isNotEmpty() }
                        ?.first()
                        ?.toString()
                        ?: SPECIAL_CHAR
                }
                // 字母
                chinese.isLetter() -> chinese.toString().uppercase(Locale.ROOT)
                // 特殊字符和数字
                else -> SPECIAL_CHAR
            }
        }
    }

    /**
     * 获取字符串的拼音（用于排序，空格分隔）
     */
    private fun getStringPinyin(text: String): String {
        // Keyed by the whole text, so a repeated name is converted once; uppercasing makes the
        // later sort case-insensitive.
        return pinyinCache.getOrPut(text) {
            Pinyin.toPinyin(text, " ").uppercase(Locale.ROOT)
        }
    }

    /**
     * 处理列表项并返回按拼音首字母分组后的结果
     * 支持热门分组和字母分组，自动使用 pinyin 字段进行分组和排序
     */
    fun processItemsWithPinyin(items: List<PinyinListItemModel>): Map<String, List<PinyinListItemModel>> {
        // Non-hot items with an empty name land in no group, while hot items are kept whatever
        // their name.
        val grouped = mutableMapOf<String, MutableList<PinyinListItemModel>>()

        // 自动为没有 pinyin 字段的项目计算 pinyin
        items.asSequence()
            .filter { it.pinyin.isEmpty() && it.name.isNotEmpty() }
            .forEach { item ->
                item.pinyin = getStringPinyin(item.name)
            }

        // 先处理热门项（单独分组）
        val hotItems = items.asSequence()
            .filter { it.isHot }
            .toList()
            .takeIf { it.isNotEmpty() }

        // Hot items appear only under HOT_CHAR, never also under their letter.
        if (hotItems != null) {
            grouped[HOT_CHAR] = hotItems.toMutableList()
        }

        // 处理普通项（非热门）
        items.asSequence()
            .filterNot { it.isHot }
            .filter { it.name.isNotEmpty() }
            .forEach { item ->
                // 优先使用 pinyin 字段的首字母，如果没有则从 name 获取
                val firstLetter = if (item.pinyin.isNotEmpty()) {
                    // Pinyin is uppercased, so "ZHANG SAN" gives "Z", and a pinyin starting with a
                    // digit gives SPECIAL_CHAR.
                    getFirstLetter(item.pinyin.first())
                } else {
                    getFirstLetter(item.name.first())
                }
                grouped.getOrPut(firstLetter) { mutableListOf() }.add(item)
            }

        // 对每个分组内的项目按 pinyin 字段排序
        grouped.values.forEach { groupItems ->
            if (groupItems.size > 1) {
                // The hot group is sorted as well, so hot items lose their input order.
                groupItems.sortBy { it.pinyin }
            }
        }

        // Keys follow insertion order, not the alphabet, so callers use getAllPinyinLetters for
        // display order.
        return grouped
    }

    /**
     * 获取所有可用的拼音字母分组（按 A-Z 和 # 的顺序）
     * 热门分组始终在首位（如果存在）
     */
    fun getAllPinyinLetters(itemsByLetter: Map<String, List<PinyinListItemModel>>): List<String> {
        // Keys other than HOT_CHAR, A-Z and SPECIAL_CHAR are dropped, for example "É" from an
        // accented letter, and so are their items.
        val letters = mutableListOf<String>()

        // 热门分组始终在首位
        if (itemsByLetter.containsKey(HOT_CHAR)) {
            letters.add(HOT_CHAR)
        }

        // A-Z 字母分组
        for (c in 'A'..'Z') {
            val letter = c.toString()
            if (itemsByLetter.containsKey(letter)) {
                letters.add(letter)
            }
        }

        // # 特殊字符分组
        if (itemsByLetter.containsKey(SPECIAL_CHAR)) {
            letters.add(SPECIAL_CHAR)
        }

        return letters
    }
}
