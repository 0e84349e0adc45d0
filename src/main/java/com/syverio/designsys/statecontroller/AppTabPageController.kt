package com.syverio.designsys.statecontroller

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 应用的 Tab 页面控制器，用于管理 [HorizontalPager] 和 [TabRow] 的页面和 Tab 的状态。
 *
 * @param T Tab 的类型，可为任意类型。
 * @property tabs Tab 列表，使用任意 Tab 标识符列表。
 * @property pagerState 表示水平翻页器的状态，使用 [PagerState] 类型。
 * @property initialTabIndex 初始选中的 Tab 索引，默认为 0。
 * @property coroutineScope 协程作用域，用于执行翻页操作。
 */
class AppTabPageController<T>(
    val tabs: List<T>,
    val pagerState: PagerState,
    val initialTabIndex: Int = 0,
    private val coroutineScope: CoroutineScope
) {
    // 内部状态：选中 Tab 的索引
    private val selectedTabIndexState = mutableIntStateOf(initialTabIndex)

    /**
     * 表示当前选中的 Tab 索引。
     *
     * 此属性的 set 方法为私有，索引只能通过 [selectTab] 或 [onPageChanged] 进行更新。
     */
    var selectedTabIndex: Int
        get() = selectedTabIndexState.intValue
        /**
         * Private so the index changes only through the range-checked selectTab and onPageChanged.
         */
        private set(value) {
            selectedTabIndexState.intValue = value
        }

    /**
     * 当前页面的索引，来自于 [pagerState]。
     *
     * @return 当前页面索引。
     */
    val currentPage
        get() = pagerState.currentPage

    // 初始化：确保在初始时页面与选中的 Tab 索引保持同步
    init {
        // If the pager starts on a different page, for example after restoring a saved index that
        // differs from its own page, a jump is launched. The jump runs asynchronously, so
        // currentPage may briefly differ from selectedTabIndex.
        if (selectedTabIndex != pagerState.currentPage) {
            coroutineScope.launch {
                pagerState.scrollToPage(selectedTabIndex)
            }
        }
    }

    /**
     * 方法：手动设置选中的 Tab 索引，用于点击 Tab 时触发翻页。
     *
     * @param index 需要选中的 Tab 索引。
     * @param animScroll 是否执行动画滚动，默认为 true。
     */
    fun selectTab(index: Int, animScroll: Boolean = true) {
        // Out-of-range or already selected indices are ignored, so no scroll is launched. The
        // index is set before the scroll, so the tab highlights at once while the pager is still
        // moving.
        if (index in tabs.indices && selectedTabIndex != index) {
            selectedTabIndex = index
            coroutineScope.launch {
                if (animScroll) pagerState.animateScrollToPage(index)
                else pagerState.scrollToPage(index)
            }
        }
    }

    /**
     * 方法：当页面翻页时同步更新选中的 Tab 索引。
     *
     * 当用户通过滑动翻页时，调用此方法更新选中的 Tab 索引，以保持 Tab 和页面同步。
     *
     * @param page 当前页面索引。
     */
    fun onPageChanged(page: Int) {
        // This only updates the index and never scrolls, so a swipe cannot start another page
        // change. Out-of-range pages and repeated pages are ignored.
        if (page in tabs.indices && selectedTabIndex != page) {
            selectedTabIndex = page
        }
    }

    /**
     * 伴生对象：定义了 Saver 类型，用于保存和恢复 [AppTabPageController] 的状态。
     */
    companion object {
        /**
         * 定义一个 Saver，用于保存和恢复 [AppTabPageController] 的状态。
         *
         * @param tabs Tab 列表，用于恢复时初始化。
         * @param coroutineScope 协程作用域，用于恢复时初始化。
         * @param pagerState 翻页器状态，用于恢复时初始化。
         * @return 返回一个 [Saver] 实例，用于保存和恢复状态。
         */
        fun <T> Saver(
            tabs: List<T>,
            coroutineScope: CoroutineScope,
            pagerState: PagerState
        ): Saver<AppTabPageController<T>, *> = listSaver(
            save = {
                // 保存：仅保存 selectedTabIndex
                listOf(it.selectedTabIndex)
            },
            restore = {
                // 恢复：重建 AppTabPageController，使用保存的页面索引和当前 pagerState
                AppTabPageController(
                    tabs = tabs,
                    pagerState = pagerState,
                    initialTabIndex = it[0],
                    coroutineScope = coroutineScope
                )
            }
        )
    }
}
