/*
 * Feeds six items to PinyinUtil.processItemsWithPinyin and checks two things: the pinyin it writes
 * back onto each item, and the grouped map it returns. Utils.init gives the utility library its
 * application before each test.
 */
package com.syverio.businessui.pinyinselector

import androidx.test.core.app.ApplicationProvider
import android.app.Application
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Grouping by first pinyin letter: hot items apart, letters A–Z, then "#"; sorted by pinyin in a group. */
@RunWith(RobolectricTestRunner::class)
class PinyinUtilTest {

    @Before
    fun setUp() = Utils.init(ApplicationProvider.getApplicationContext<Application>())

    @Test
    fun itemsGroupUnderTheirFirstPinyinLetter() {
        val items = listOf(
            PinyinListItemModel("1", "上海"),
            PinyinListItemModel("2", "北京", isHot = true),
            PinyinListItemModel("3", "广州"),
            PinyinListItemModel("4", "深圳"),
            PinyinListItemModel("5", "3号站"),
            PinyinListItemModel("6", "abc"),
        )

        // Hot item 北京 sits under HOT_CHAR only, since no B group appears. 3号站 begins with a digit
        // and lands under SPECIAL_CHAR. abc goes under A, 广州 under G, and 上海 and 深圳 under S.
        val grouped = PinyinUtil.processItemsWithPinyin(items)

        assertEquals("GUANG ZHOU", items[2].pinyin)
        // HOT_CHAR comes first and SPECIAL_CHAR last, with the letters in alphabetical order
        // between them.
        assertEquals(listOf(PinyinUtil.HOT_CHAR, "A", "G", "S", PinyinUtil.SPECIAL_CHAR), PinyinUtil.getAllPinyinLetters(grouped))
        assertEquals(listOf("2"), grouped.getValue(PinyinUtil.HOT_CHAR).map { it.id })
        // SHANG HAI sorts before SHEN ZHEN
        assertEquals(listOf("1", "4"), grouped.getValue("S").map { it.id })
        assertEquals(listOf("5"), grouped.getValue(PinyinUtil.SPECIAL_CHAR).map { it.id })
    }
}
