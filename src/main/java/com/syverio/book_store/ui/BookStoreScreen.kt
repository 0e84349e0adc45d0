package com.syverio.book_store.ui

import androidx.compose.runtime.State
import com.syverio.event.TrackManager
import com.syverio.model.auth.UserDetail
import com.syverio.model.auth.isCurrentUserBindPhone
import com.syverio.model.book.isLong
import com.syverio.model.common.SiteResourceConfInfoResp
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.SiteResourceInnerType
import com.syverio.model.commontypes.SiteResourceSourceType
import com.syverio.model.commontypes.pathToType
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginSrc
import kotlinx.coroutines.CoroutineScope

fun handleIntent(vm: BookStoreVM, scope: CoroutineScope, intent: BookStoreContract.UiIntent) =
    vm.sendUiIntent(scope) { intent }

/**
 * Routes a click on the force-insert dialog by source type, always dismisses the dialog, and
 * tracks the click only for Book, Inner or Url sources.
 */
private fun onClickForceInsert(
    navigator: IAppExternalNavigator,
    state: State<UserDetail?>,
    vm: BookStoreVM,
    scope: CoroutineScope,
    forceInsert: SiteResourceConfInfoResp?
) {
    // Tracking referrer for the clicked resource kind; stays blank when nothing matched.
    var referrer = ""
    if (forceInsert?.sourceType == SiteResourceSourceType.Book.sourceType) {
        forceInsert.book?.let { book ->
            navigator.navigateToBook(book.bookId.orEmpty(), book.isLong)
        }
        // Tracked even when the book is null and nothing opened.
        referrer = "bookID"
    } else if (forceInsert?.sourceType == SiteResourceSourceType.Inner.sourceType) {
        val type = forceInsert.resourceContent.pathToType()
        val isPhoneBind = state.value.isCurrentUserBindPhone()
        when (type) {
            SiteResourceInnerType.BIND_PHONE -> {
                if (!isPhoneBind) {
                    navigator.navigateToLogin(
                        JumpLoginConfig(
                            jumpLoginSrc = JumpLoginSrc.ForceInsertDialog
                        )
                    )
                }
            }

            // Bookshelf is opened first, then read history.
            SiteResourceInnerType.BOOKSHELF_HISTORY -> {
                navigator.navigateToBookshelf()
                navigator.navigateToReadHistory()
            }

            SiteResourceInnerType.BOOKSHELF -> navigator.navigateToBookshelf()
            SiteResourceInnerType.RANKING -> navigator.navigateToRanking()
            SiteResourceInnerType.PROFILE -> navigator.navigateToProfile()
            SiteResourceInnerType.PROFILE_INFO -> {
                // Users without a bound phone get no navigation here, but the dialog still closes.
                if (isPhoneBind) {
                    navigator.navigateToProfile()
                    navigator.navigateToProfileEdit(
                        state.value?.userImage.orEmpty(),
                        state.value?.nickName.orEmpty()
                    )
                }
            }

            SiteResourceInnerType.CLASSIFICATION -> navigator.navigateToClassification()
            SiteResourceInnerType.VIP_OPEN -> {
                if (isPhoneBind) {
                    // The VIP intent is sent before the profile is opened.
                    handleIntent(vm, scope, BookStoreContract.UiIntent.NotifyGlobalShowVip)
                    navigator.navigateToProfile()
                }
            }

            else -> {}
        }
        // Set even when the inner type matched nothing or phone binding blocked navigation, so
        // such clicks are still tracked.
        referrer = "pageID"
    } else if (forceInsert?.sourceType == SiteResourceSourceType.Url.sourceType) {
        val url = forceInsert.resourceContent
        if (!url.isNullOrBlank()) {
            navigator.navigateToWebView(url)
        }
        referrer = "URLID"
    }
    // Runs for every outcome, even a null resource or one with no navigation, so the dialog never
    // stays open after a click.
    handleIntent(vm, scope, BookStoreContract.UiIntent.OnDismissDialog)

    if (referrer.isNotBlank()) {
        TrackManager.instance.track(
            type = CountType.Page,
            key = "popup",
            e = "popup_click",
            map = mapOf("referrer" to referrer)
        )
    }
}
