/*
 * Declares the book store page's MVI contract: one UiState with ranking books, home tabs, the
 * selected tab index, load state and new-user award fields, plus the intents the page sends to
 * change that state.
 */
package com.syverio.book_store.ui

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.book.BookResp
import com.syverio.model.book.TagClassificationPageResp
import com.syverio.model.commontypes.PageLoadState

class BookStoreContract {
  /**
   * 书城页UI状态
   */
  data class UiState(
      val rankingData: List<BookResp> = emptyList(),
      val homeTab: List<TagClassificationPageResp> = emptyList(),
      val currentTabIndex: Int = HOME_TAB_ALL,
      val pageLoadState: PageLoadState = PageLoadState.Loading,
      val showNewUserAward: Boolean = false,  //是否显示新人优惠
      val closeNewUserAwardLabel: Boolean = false, //是否关闭新人优惠标签
      val awardId:String = "", //新人礼包id
      val awardDisplayContent:String = "", //新人礼包展示内容
      val shouldReCheck:Boolean = false  //是否需要重新检查新人礼包
  ) : IUiState

  /**
   * 书城页UI Intent
   */
  sealed class UiIntent : IUiIntent {
    /**
     * Carries the tab as a plain Int, and this type does no range check against homeTab.
     */
    data class UpdateTabSelected(val value: Int) : UiIntent()

    /**
     * 关闭弹窗
     */
    data object OnDismissDialog : UiIntent()

    /**
     * 获取优惠奖励
     */
    data object OnGetUserAward : UiIntent()

    /**
     * 通知全局显示VIP
     */
    data object NotifyGlobalShowVip : UiIntent()

    /**
     * Declared as a data object with no payload, so every send of this intent is the same equal
     * instance.
     */
    data object CloseShowNewUserAward : UiIntent()
  }

  /**
   * 书城页UI Effect
   */
  sealed class Effect : IUiEffect
}
