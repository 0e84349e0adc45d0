/*
 * Declares the screen's MVI contract as plain data, with no logic of its own. UiIntent values
 * carry inputs into whatever handles them, UiEffect values carry outputs back, and UiState holds
 * one immutable snapshot of the screen. Because each intent and effect type is a subclass of a
 * sealed class, a `when` over either type can be exhaustive without an `else` branch. A state
 * change is made by building a new UiState with `copy`, not by mutating fields.
 */
package com.syverio.main.shortReader

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.UnlockType
import com.syverio.model.post.AliStsTokenResp
import com.syverio.model.request.PayChannel
import com.syverio.model.user.VipProductResp

class ShortReaderContract {


    /**
     * Adding a subclass here makes every exhaustive `when` over UiIntent fail to compile until the
     * new case is handled.
     */
    sealed class UiIntent : IUiIntent {

        data class ChangeExpandIndex(val expandIndex: Int) : UiIntent()

        data class ChangeCanShowRetainDialog(val canShow: Boolean) : UiIntent()

        data class ChangeShowRetainDialog(val show: Boolean) : UiIntent()

        data class OnChannelSelected(val payChannel: PayChannel) : UiIntent()

        data class ChangeShowChannelBottomSheet(val show: Boolean) : UiIntent()


        data class ChangeShowAgreePrivacyDialog(val show: Boolean) : UiIntent()


        data class ChangeShowFeedbackDialog(val show: Boolean) : UiIntent()

        /**
         * byDialog defaults to false, so `OnClickCheckBox()` with no argument equals
         * `OnClickCheckBox(false)` under data-class equality.
         */
        data class OnClickCheckBox(
            val byDialog: Boolean = false
        ) : UiIntent()

        /**
         * A data object is a payload-free singleton whose `toString` is its name, so every send of
         * LoadNextPage is the same instance.
         */
        data object LoadNextPage : UiIntent()

        data object OnPay : UiIntent()

        data object OnTryLoadAd : UiIntent()

        data object OnFavorite : UiIntent()

        data class OnChangeItemStatus(val itemId: String, val isActive: Boolean) : UiIntent()

        data object OnAdRewardSuccess : UiIntent()

        data class OnVipProductClick(val product: VipProductResp) : UiIntent()

        data class LikeBook(val bookId: String, val like: Boolean) : UiIntent()

        data class OnExpandAudio(val expand: Boolean) : UiIntent()



        data class OnShowUnlistDialog(val isShow: Boolean) : UiIntent()


    }

    /**
     * Effects carry no state themselves; ChangeAdUnlockLoading and OnAdUnlockResult are the only
     * ones with a payload.
     */
    sealed class UiEffect : IUiEffect {

        data class OnAdUnlockResult(val result: Boolean) : UiEffect()

        data object OnPaySuccess : UiEffect()

        data object OnRetainChannelClose : UiEffect()

        data object GoToLogin : UiEffect()

        data object OnFeedbackOptionEmpty : UiEffect()

        data object ResetInterceptVisible : UiEffect()

        data object StartRetainCountDown : UiEffect()

        data class ChangeAdUnlockLoading(val show: Boolean) : UiEffect()

        data object NavigateUp : UiEffect()
    }


    /**
     * Every field has a default, so `UiState()` is a complete starting value, and data-class
     * `equals` compares all fields.
     */
    data class UiState(

        val bookId: String = "",
        val userId: String = "",
        val expandIndex: Int = 0,
        val expandBook: BookResp? = null,
        val product: VipProductResp = VipProductResp(),
        val showChannelBottomSheet: Boolean = false,
        val payChannel: PayChannel = PayChannel.wechatPay,
        val isPay: Boolean = false,
        val hasRetainShown: Boolean = false,
        val canShowRetainDialog: Boolean = false,
        val showRetainDialog: Boolean = false,
        val loadState: PageLoadState = PageLoadState.Loading,
        val bookPageData: List<BookResp> = emptyList(),
        val endReached: Boolean = false,
        val nextPageDataLoadState: PageLoadState = PageLoadState.Success,
        val isLogin: Boolean = false,
        val isAgreePrivacy: Boolean = false,
        val unlockType: UnlockType = UnlockType.Pay,
        val ablePayChannel: List<PayChannel> = emptyList(),
        val likeBookChangeList: Set<String> = emptySet(),
        val loadAdBookSet: Set<String> = emptySet(),
        val promoterUserId: String = "",
        val passwordCode: String = "",
        val showNewUserAward: Boolean = false,
        val showAgreePrivacyDialog: Boolean = false,
        val isShowFeedbackDialog: Boolean = false,
        val ttsToken: String = "",
        val isExpandAudio: Boolean = false,
        val isAudioPlaying: Boolean = false,
        val isAudioPaused: Boolean = false,
        val aliStsToken: AliStsTokenResp? = null,
        val isShowUnlistDialog: Boolean = false,
    ) : IUiState
}
