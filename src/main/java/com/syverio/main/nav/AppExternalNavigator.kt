/*
 * Maps each navigation request of the app-wide navigator contract onto a Compose Destinations
 * route, all sent through one injected DestinationsNavigator. Most methods push a single screen
 * with typed arguments. A few also set back-stack options (single-top, popping to a destination,
 * saving or restoring state) so that repeated or tab-level jumps do not pile up copies. Login is
 * the one asynchronous path: navigateToLogin opens the auth graph on the main thread, waits
 * briefly, then may start one-key login, whose success callback pops back and records a tracking
 * event. The class's own coroutine scope carries both the login path and that callback.
 */
package com.syverio.main.nav

import com.blankj.utilcode.util.ActivityUtils
import com.syverio.common.util.AppToaster
import com.syverio.event.TrackManager
import com.syverio.auth.AuthGraphNavArgs
import com.syverio.model.book.BookChaptersResp
import com.syverio.model.commontypes.CountType
import com.syverio.runtime.auth.alionekey.AliOneKeyLogin
import com.syverio.runtime.auth.alionekey.AliOneKeyLoginErrorType
import com.syverio.runtime.auth.alionekey.AliOneKeyLoginListener
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.ramcosta.composedestinations.generated.auth.navgraphs.AuthNavGraph
import com.ramcosta.composedestinations.generated.bookshelf.destinations.BookShelfScreenDestination
import com.ramcosta.composedestinations.generated.bookshelf.destinations.ReadHistoryScreenDestination
import com.ramcosta.composedestinations.generated.bookstore.destinations.ClassificationScreenDestination
import com.ramcosta.composedestinations.generated.bookstore.destinations.RankingScreenDestination
import com.ramcosta.composedestinations.generated.home.destinations.KocAlbumScreenDestination
import com.ramcosta.composedestinations.generated.home.destinations.KocProfileScreenDestination
import com.ramcosta.composedestinations.generated.hot.destinations.VideoCollectionDetailScreenDestination
import com.ramcosta.composedestinations.generated.hot.destinations.VideoCollectionScreenDestination
import com.ramcosta.composedestinations.generated.hot.destinations.VideoDetailScreenDestination
import com.ramcosta.composedestinations.generated.hot.navgraphs.HotNavGraph
import com.ramcosta.composedestinations.generated.main.destinations.BookDetailScreenDestination
import com.ramcosta.composedestinations.generated.main.destinations.LongReaderScreenDestination
import com.ramcosta.composedestinations.generated.main.destinations.PostDetailScreenDestination
import com.ramcosta.composedestinations.generated.main.destinations.PostImageScreenDestination
import com.ramcosta.composedestinations.generated.main.destinations.ShortReaderScreenDestination
import com.ramcosta.composedestinations.generated.main.destinations.WebViewScreenDestination
import com.ramcosta.composedestinations.generated.main.destinations.WebViewScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.main.navgraphs.MainHomeNavGraph
import com.ramcosta.composedestinations.generated.main.navgraphs.MainNavGraph
import com.ramcosta.composedestinations.generated.profile.destinations.ProfileEditScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.TeenagerScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.UserProfileScreenDestination
import com.ramcosta.composedestinations.generated.profile.navgraphs.ProfileNavGraph
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The only state is the wrapped navigator and the coroutine scope below, and every navigation call
 * forwards to that navigator.
 */
class AppExternalNavigator(
    private val navigator: DestinationsNavigator,
) : IAppExternalNavigator {

    /**
     * Work launched here starts on IO, so each launch switches to the Main dispatcher before it
     * touches the navigator, because Compose navigation is UI-bound.
     */
    private val mCoroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    override fun navigateUp() {
        navigator.navigateUp()
    }

    /**
     * The toast is shown on exactly one path: with showOneKeyLogin true, the auth graph gets an
     * empty toastMsg and oneKeyLogin shows the message instead. For example, toastMsg "x" becomes
     * "" in the nav args and is then shown by oneKeyLogin.
     */
    override fun navigateToLogin(
        config: JumpLoginConfig,
        toastMsg: String,
    ) {
        mCoroutineScope.launch {
            withContext(Dispatchers.Main) {
                navigator.navigate(
                    AuthNavGraph(
                        AuthGraphNavArgs(
                            src = config.srcType.src,
                            dst = config.dstType.dst,
                            backToSaveState = config.backToSaveState,
                            toastMsg = if (config.showOneKeyLogin) "" else toastMsg,
                        )
                    )
                ) {
                    // Single-top stops a second copy of the auth graph from being pushed if it is
                    // already on top.
                    launchSingleTop = true

                    // When returning with saved state, restoreState brings back saved destination
                    // state. For the short reader, the stack is also popped down to the existing
                    // reader entry, which is kept, so leaving login lands directly on it.
                    if (config.backToSaveState) {
                        restoreState = true
                        if (config.dstType == JumpLoginDst.ShortReader) {
                            popUpTo(ShortReaderScreenDestination) {
                                inclusive = false
                            }
                        }
                    }
                }
                // The 200 ms pause runs after the auth graph is pushed and before one-key login
                // starts. One-key login gets its activity from ActivityUtils.getTopActivity() at
                // that moment.
                delay(200L)
                if (config.showOneKeyLogin) {
                    oneKeyLogin(
                        uiConfigType = AliOneKeyLogin.UIConfigType.FULL_PORT,
                        showErrorMsg = config.showErrorMsg,
                        dst = config.dstType.dst,
                        toastMsg = toastMsg
                    )
                }
            }
        }
    }

    /**
     * Shows the optional toast first, then hands control to the one-key login SDK on the current
     * top activity. The outcome comes back only through the listener below, so this method returns
     * before login finishes.
     */
    override fun oneKeyLogin(
        uiConfigType: AliOneKeyLogin.UIConfigType,
        showErrorMsg: Boolean,
        dst: String,
        toastMsg: String
    ) {
        if (toastMsg.isNotEmpty()) AppToaster.showShort(toastMsg)

        AliOneKeyLogin.getInstance().startAuth(
            ActivityUtils.getTopActivity(),
            uiConfigType = uiConfigType,
            listener = object : AliOneKeyLoginListener {
                override fun onSuccess() {
                    AppToaster.showShort("登录成功")

                    // Only the full-screen variant pops the auth screen and records a tracking
                    // event. The bottom-dialog variant shows just the success toast.
                    when (uiConfigType) {
                        AliOneKeyLogin.UIConfigType.FULL_PORT -> {
                            // The SDK callback thread is not known here, so navigateUp is posted
                            // to Main through the shared scope.
                            mCoroutineScope.launch(Dispatchers.Main) {
                                navigateUp()
                            }

                            // Records a successful page-level login result, with goal set to the
                            // dst string passed in (config.dstType.dst when called from
                            // navigateToLogin).
                            TrackManager.getInstance().track(
                                countType = CountType.Page,
                                pageCode = "login",
                                code = "login_result",
                                param = mapOf(
                                    "is_success" to true,
                                    "goal" to dst
                                )
                            )
                        }
                        AliOneKeyLogin.UIConfigType.DIALOG_BOTTOM -> {

                        }
                    }
                }

                // A user cancel is silent. Unavailable and TokenError toast only when showErrorMsg
                // is true, and LoginFailed always toasts.
                override fun onError(type: AliOneKeyLoginErrorType) {
                    when (type) {
                        AliOneKeyLoginErrorType.LoginCancel -> {}
                        is AliOneKeyLoginErrorType.Unavailable -> {
                            if (showErrorMsg)
                                AppToaster.showShort(type.msg)
                        }
                        AliOneKeyLoginErrorType.LoginFailed -> { AppToaster.showShort("登录失败") }
                        AliOneKeyLoginErrorType.TokenError -> {
                            if (showErrorMsg)
                                AppToaster.showShort("Token错误")
                        }
                    }
                }
            }
        )
    }

    /**
     * Popping MainNavGraph inclusively clears everything up to and including that graph before
     * home is pushed, so pressing back from home cannot return to earlier screens.
     */
    override fun navigateToMain() {
        navigator.navigate(MainHomeNavGraph) {
            popUpTo(MainNavGraph) {
                inclusive = true
            }
        }
    }

    /**
     * Shared helper for every in-app web page. The URL and title go unchanged into the web view
     * screen's nav args.
     */
    override fun navigateToWebView(
        url: String,
        title: String
    ) {
        navigator.navigate(
            WebViewScreenDestination(
                WebViewScreenDestinationNavArgs(
                    webUrl = url,
                    title = title
                )
            )
        )
    }

    /**
     * This method and the two below differ only in the fixed page address and title they pass to
     * navigateToWebView.
     */
    override fun navigateToVipAgreement() {
        navigateToWebView("https://cdn.app.example/prod/static/VipService.html", "会员服务协议")
    }

    override fun navigateToUserAgreement() {
        navigateToWebView("https://cdn.app.example/prod/static/UserAgreement.html", "用户协议")
    }

    override fun navigateToPrivacy() {
        navigateToWebView("https://cdn.app.example/prod/static/PrivacyPolicy.html", "隐私政策")
    }

    override fun navigateToBookDetail(bookId: String) {
        navigator.navigate(
            BookDetailScreenDestination(bookId = bookId)
        )
    }

    /**
     * Popping to an existing collection-detail entry without removing it, combined with
     * single-top, keeps one detail entry instead of stacking another on top of it when a new
     * episode is opened.
     */
    override fun navigateToVideoCollectionDetail(
        collectionId: String,
        selectedEpisode: Int
    ) {
        navigator.navigate(
            VideoCollectionDetailScreenDestination(
                collectionId = collectionId,
                selectedEpisode = selectedEpisode
            )
        ) {
            launchSingleTop = true

            popUpTo(VideoCollectionDetailScreenDestination) {
                inclusive = false
            }
        }
    }

    /**
     * isLong picks the book detail page or the short reader. The password-code and promoter
     * arguments reach only the short reader and are ignored for long books.
     */
    override fun navigateToBook(
        bookId: String,
        isLong: Boolean,
        isPasswordCode: Boolean,
        promoterUserId: String,
        passwordCode: String
    ) {
        if (isLong) navigateToBookDetail(bookId)
        else navigateToShortReader(bookId, isPasswordCode, promoterUserId, passwordCode)
    }

    /**
     * Opens the long reader with only an id, leaving it to obtain its own chapters.
     */
    override fun navigateToLongReader(bookId: String) {
        // No chapters case
        navigator.navigate(
            LongReaderScreenDestination(bookId = bookId)
        )
    }

    /**
     * Passes already fetched chapters along. A null bookId in the response becomes an empty
     * string, because the destination takes a non-null id.
     */
    override fun navigateToLongReader(bookChaptersResp: BookChaptersResp) {
        // Available chapters case
        navigator.navigate(
            LongReaderScreenDestination(
                bookId = bookChaptersResp.bookId?: "",
                bookChaptersResp = bookChaptersResp
            )
        )
    }

    override fun navigateToShortReader(
        bookId: String,
        isPasswordCode: Boolean,
        promoterUserId: String,
        passwordCode: String
    ) {
        navigator.navigate(
            ShortReaderScreenDestination(
                bookId = bookId,
                isPasswordCode = isPasswordCode,
                promoterUserId = promoterUserId,
                passwordCode = passwordCode
            )
        )
    }

    override fun navigateToRanking() {
        navigator.navigate(
            RankingScreenDestination
        )
    }

    override fun navigateToTeenager() {
        navigator.navigate(
            TeenagerScreenDestination
        )
    }

    override fun navigateToClassification() {
        navigator.navigate(
            ClassificationScreenDestination
        )
    }

    override fun navigateToBookshelf() {
        navigator.navigate(
            BookShelfScreenDestination
        )
    }

    override fun navigateToReadHistory() {
        navigator.navigate(
            ReadHistoryScreenDestination
        )
    }

    /**
     * Tab-style switch: the stack is popped to the home graph with saveState, so the home state
     * can be restored later instead of being rebuilt.
     */
    override fun navigateToProfile() {
        navigator.navigate(ProfileNavGraph) {
            popUpTo(MainHomeNavGraph) {
                saveState = true
            }
        }
    }

    override fun navigateToRewardAd() {

    }

    /**
     * Same tab-style back-stack handling as navigateToProfile, here for the hot graph.
     */
    override fun navigateToHot() {
        navigator.navigate(HotNavGraph) {
            popUpTo(MainHomeNavGraph) {
                saveState = true
            }
        }
    }

    override fun navigateToProfileEdit(imgUrl: String, nickName: String) {
        navigator.navigate(
            ProfileEditScreenDestination(
                imgUrl = imgUrl,
                nickName = nickName
            )
        )
    }

    override fun navigateToPostDetail(itemId: String) {
        navigator.navigate(
            PostDetailScreenDestination(
                itemId = itemId
            )
        )
    }

    override fun navigateToVideoDetail(itemId: String, showComment: Boolean) {
        navigator.navigate(
            VideoDetailScreenDestination(
                itemId = itemId,
                showComment = showComment
            )
        )
    }

    /**
     * Popping inclusively removes any existing collection screen, and everything above it, before
     * the new one is pushed, so only one stays in the stack. If none is present, the pop does
     * nothing.
     */
    override fun navigateToVideoCollection(episode: Int, collectionId: String, fromShare: Boolean) {
        navigator.navigate(
            VideoCollectionScreenDestination(
                episode = episode,
                collectionId = collectionId,
                fromShare = fromShare
            )
        ) {
            popUpTo(VideoCollectionScreenDestination) {
                inclusive = true
            }
        }
    }

    /**
     * Same inclusive pop as the video collection, so opening another profile replaces the current
     * one instead of nesting them.
     */
    override fun navigateToKocProfile(kocId: String) {
        navigator.navigate(
            KocProfileScreenDestination(
                kocId = kocId
            )
        ) {
            popUpTo(KocProfileScreenDestination) {
                inclusive = true
            }
        }
    }

    override fun navigateToUserProfile(userId: String) {
        navigator.navigate(
            UserProfileScreenDestination(
                userId = userId,
            )
        )
    }

    override fun navigateToKocAlbum(id: String) {
        navigator.navigate(
            KocAlbumScreenDestination(
                itemId = id
            )
        )
    }

    /**
     * The list is copied into an array for the destination argument. currentPage is passed through
     * unchecked against the list size.
     */
    override fun navigateToImagePreview(imgList: List<String>, currentPage: Int) {
        navigator.navigate(
            PostImageScreenDestination(
                imgList = imgList.toTypedArray(),
                currentPage = currentPage
            )
        )
    }
}
