/*
 * Holds the long-form reader's settings, each as a UserData that pairs a Compose state with one
 * string row in LocalUserDataRepository. Building a SettingState creates every UserData field, and
 * each field starts its own read on the given scope. Until the stored values arrive, every setting
 * shows its default. Writes go through asynchronousSet, which updates the state first and then
 * stores the encoded string under GROUP. The typed factory functions differ only in how a value
 * becomes a string and back, and the getters and isUsing* checks read the current state values.
 */
package com.syverio.main.reader.settings

import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.syverio.data.localrepo.userdata.LocalUserDataRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 长篇阅读器设置：字号、行高、颜色、字体、边距、指示器与翻页方式。
 * 每一项保存在 Room 的 user_data 表（分组 [GROUP]），读出前先用默认值；
 * 值是 Compose 状态，修改后阅读器随之重组。
 */
class SettingState(
    private val repository: LocalUserDataRepository,
    private val scope: CoroutineScope,
) {

    /**
     * 一项设置：内存中的状态加上 user_data 中的一行。创建时异步读出已保存的值，
     * [asynchronousSet] 立即更新状态并异步写回。
     */
    inner class UserData<T>(
        private val path: String,
        default: T,
        private val encode: (T) -> String = { it.toString() },
        private val decode: (String) -> T?,
    ) {
        // Only UserData changes this, either from the initial load or from asynchronousSet;
        // because it is snapshot state, any composable that reads it recomposes on change.
        var value: T by mutableStateOf(default)
            private set

        init {
            scope.launch(Dispatchers.IO) {
                // An empty stored string, or one that decode rejects by returning null, leaves the
                // default in place: "abc" under reader/fontSize fails toFloatOrNull, so the size
                // stays 18.
                repository.getString(path).takeIf { it.isNotEmpty() }?.let(decode)?.let { value = it }
            }
        }

        fun asynchronousSet(newValue: T) {
            // The state changes before the write is launched, so the UI reacts at once while the
            // row is stored later on the IO dispatcher.
            value = newValue
            scope.launch(Dispatchers.IO) {
                repository.putString(path, encode(newValue), GROUP)
            }
        }
    }

    private fun floatData(path: String, default: Float) = UserData(path, default, decode = String::toFloatOrNull)
    private fun intData(path: String, default: Int) = UserData(path, default, decode = String::toIntOrNull)
    /**
     * toBooleanStrictOrNull accepts only the exact strings "true" and "false"; anything else keeps
     * the default.
     */
    private fun booleanData(path: String, default: Boolean) = UserData(path, default, decode = String::toBooleanStrictOrNull)
    private fun stringData(path: String, default: String) = UserData(path, default) { it }
    /**
     * Colors are stored as the decimal string of their ARGB int and rebuilt with Color(Int).
     */
    private fun colorData(path: String, default: Color) =
        UserData(path, default, encode = { it.toArgb().toString() }) { s -> s.toIntOrNull()?.let { Color(it) } }
    /**
     * URIs default to Uri.EMPTY, are stored with toString and are read back with Uri.parse.
     */
    private fun uriData(path: String) = UserData(path, Uri.EMPTY) { Uri.parse(it) }

    val fontSizeUserData = floatData("reader/fontSize", DEFAULT_FONT_SIZE)
    /**
     * The default line height is 18 × 1.2 + 18 = 39.6.
     */
    val fontLineHeightUserData = floatData("reader/fontLineHeight", DEFAULT_FONT_SIZE * 1.2f + DEFAULT_FONT_SIZE)
    val fontWeighUserData = floatData("reader/fontWeight", 400f)
    val textColorUserData = colorData("reader/textColor", Color.Unspecified)
    val backgroundColorUserData = colorData("reader/backgroundColor", Color(0xFFF2EEDB))
    val fontFamilyUriUserData = uriData("reader/fontFamilyUri")
    val enableBackgroundImageUserData = booleanData("reader/enableBackgroundImage", false)
    val backgroundImageUriUserData = uriData("reader/backgroundImageUri")
    val autoPaddingUserData = booleanData("reader/autoPadding", true)
    val leftPaddingUserData = intData("reader/leftPadding", 16)
    val topPaddingUserData = intData("reader/topPadding", 12)
    val rightPaddingUserData = intData("reader/rightPadding", 16)
    val bottomPaddingUserData = intData("reader/bottomPadding", 12)
    val enableBatteryIndicatorUserData = booleanData("reader/enableBatteryIndicator", true)
    val enableTimeIndicatorUserData = booleanData("reader/enableTimeIndicator", true)
    val enableReadingChapterProgressIndicatorUserData = booleanData("reader/enableReadingChapterProgressIndicator", true)
    /** 翻页方式：[PAGE_MODE_SCROLL] 上下滚动，[PAGE_MODE_FLIP] 左右翻页，[PAGE_MODE_CLICK_FLIP] 点击翻页 */
    val pageModeUserData = stringData("reader/pageMode", PAGE_MODE_SCROLL)
    val volumeKeyFlipUserData = booleanData("reader/volumeKeyFlip", false)
    val flipAnimeUserData = stringData("reader/flipAnime", "slide")
    val fastChapterChangeUserData = booleanData("reader/fastChapterChange", true)

    val fontSize: Float get() = fontSizeUserData.value
    val fontLineHeight: Float get() = fontLineHeightUserData.value
    val fontWeigh: Float get() = fontWeighUserData.value
    val textColor: Color get() = textColorUserData.value
    val backgroundColor: Color get() = backgroundColorUserData.value
    val fontFamilyUri: Uri get() = fontFamilyUriUserData.value
    val enableBackgroundImage: Boolean get() = enableBackgroundImageUserData.value
    val backgroundImageUri: Uri get() = backgroundImageUriUserData.value
    val autoPadding: Boolean get() = autoPaddingUserData.value
    val leftPadding: Int get() = leftPaddingUserData.value
    val topPadding: Int get() = topPaddingUserData.value
    val rightPadding: Int get() = rightPaddingUserData.value
    val bottomPadding: Int get() = bottomPaddingUserData.value
    val enableBatteryIndicator: Boolean get() = enableBatteryIndicatorUserData.value
    val enableTimeIndicator: Boolean get() = enableTimeIndicatorUserData.value
    val enableReadingChapterProgressIndicator: Boolean get() = enableReadingChapterProgressIndicatorUserData.value
    val flipAnime: String get() = flipAnimeUserData.value
    val fastChapterChange: Boolean get() = fastChapterChangeUserData.value

    /**
     * Any mode other than "scroll" counts as flipping, so "click_flip" makes both this and
     * isUsingClickFlipPage true, and an unknown stored string also counts as flipping.
     */
    fun isUsingFlipPage(): Boolean = pageModeUserData.value != PAGE_MODE_SCROLL
    fun isUsingClickFlipPage(): Boolean = pageModeUserData.value == PAGE_MODE_CLICK_FLIP
    fun isUsingVolumeKeyFlip(): Boolean = volumeKeyFlipUserData.value

    /**
     * 行距档位；[code] 即设置面板中"小/适中/大"的序号。
     */
    enum class LineHeightType(val code: Int) {
        Small(0),
        Medium(1),
        Large(2),
    }

    companion object {
        /**
         * Every write passes this group, while the read in UserData looks a row up by path alone.
         */
        const val GROUP = "long_reader_setting"
        const val DEFAULT_FONT_SIZE = 18f
        const val PAGE_MODE_SCROLL = "scroll"
        const val PAGE_MODE_FLIP = "flip"
        const val PAGE_MODE_CLICK_FLIP = "click_flip"
    }
}
