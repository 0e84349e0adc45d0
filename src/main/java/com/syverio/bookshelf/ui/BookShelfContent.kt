/*
 * Renders the bookshelf screen body as a column. A login prompt row can appear first, and
 * HomeContent always follows it. HomeContent receives the current UiState, the pager state and a
 * set of callbacks. Each callback turns a tap on a book, liked post or reading-history entry into
 * a navigator call, or into a toast when the target's status is not ACTIVE. Refresh requests go to
 * vm.fetchData and other screen intents go through a BookShelfScreenIntentHandler built from vm
 * and scope. Reading uiState.value and refreshState.value during composition recomposes this
 * function when either changes.
 */
package com.syverio.bookshelf.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.businessui.R
import com.syverio.common.util.AppToaster
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.theme.colorThemeWhiteTextSpecial
import com.syverio.designsys.text.AppText
import com.syverio.model.book.BookResp
import com.syverio.model.book.UserReading
import com.syverio.model.book.isLong
import com.syverio.model.post.LikePostResp
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun BookShelfContent(
    navigator: IAppExternalNavigator,
    state: PagerState,
    vm: BookShelfVM,
    scope: CoroutineScope,
    uiState: State<BookshelfContract.UiState>,
    refreshState: MutableState<Boolean>
) {
    Column {
        // Login banner, shown only when the login state is known to be logged out
        if (uiState.value.isLogin == false) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(38.dp)
                    .border(0.5.dp, Color(0xFFD6D6D6), RoundedCornerShape(40.dp))
                    .debounceClick {
                        // Tapping anywhere on the rounded row opens login with the bookshelf as
                        // both source and destination, and debounceClick wraps the handler.
                        navigator.navigateToLogin(
                            JumpLoginConfig(
                                JumpLoginSrc.Bookshelf,
                                JumpLoginDst.Bookshelf,
                                true
                            )
                        )
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // The icon is decorative, so the null contentDescription keeps accessibility
                // services from announcing it.
                Image(
                    painter = painterResource(id = R.drawable.ic_warning),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(11.dp))
                AppText(
                    text = "登录即可永久保存书架和浏览历史",
                    color = colorThemeWhiteText,
                    fontSize = 14.sp,
                )
                Spacer(modifier = Modifier.width(20.dp))
                AppText(
                    text = "去登录 >",
                    color = colorThemeWhiteTextSpecial,
                    fontSize = 14.sp,
                )
            }
            // This gap sits inside the if, so no extra space is left above the content when the
            // banner is hidden.
            Spacer(modifier = Modifier.height(16.dp))
        }
        // Arguments up to refreshState are positional, so their order must match HomeContent's
        // parameter order. Reading-history taps open the book without a status check, and the
        // login callback forwards the supplied config unchanged.
        HomeContent(
            uiState.value,
            state,
            {
                // The first callback re-fetches from the view model and the second one does
                // nothing.
                vm.fetchData()
            },
            {

            },
            { bookResp: BookResp ->
                if (bookResp.status == "ACTIVE") {
                    // Only a status of exactly ACTIVE opens the book, and any other value,
                    // including null, shows the toast. A null bookId is passed as an empty string.
                    navigator.navigateToBook(
                        bookId = bookResp.bookId.orEmpty(),
                        isLong = bookResp.isLong()
                    )
                } else {
                    AppToaster.showShort("该内容已下架，看看其他精彩内容吧")
                }
            },
            { postResp: LikePostResp ->
                if ((postResp.likeType?.name == "BOOK" && postResp.book?.status == "ACTIVE") ||
                    (postResp.likeType?.name != "BOOK" && postResp.item?.status == "ACTIVE")) {
                    // The guard checks the book's status for BOOK likes and the item's status for
                    // every other type, including a null likeType. For example, likeType VIDEO
                    // with item.status ACTIVE reaches the VIDEO branch, while BOOK with an
                    // inactive book goes straight to the toast.
                    when (postResp.likeType?.name) {
                        "VIDEO" -> {
                            navigator.navigateToVideoDetail(
                                itemId = postResp.itemID.toString()
                            )
                        }

                        "BOOK" -> {
                            // Comparing to true makes a null book count as not long.
                            navigator.navigateToBook(
                                bookId = postResp.book?.bookId.orEmpty(),
                                isLong = postResp.book?.isLong() == true
                            )
                        }

                        else -> {
                            // Any type other than VIDEO or BOOK, including a null likeType, opens
                            // post detail.
                            navigator.navigateToPostDetail(
                                itemId = postResp.itemID.toString()
                            )
                        }
                    }
                } else {
                    AppToaster.showShort("该内容已下架，看看其他精彩内容吧")
                }
            },
            { readHistory: UserReading ->
                navigator.navigateToBook(
                    readHistory.bookId.orEmpty(),
                    isLong = readHistory.isLong()
                )
            },
            { jumpLoginConfig ->
                navigator.navigateToLogin(jumpLoginConfig)
            },
            BookShelfScreenIntentHandler(vm, scope),
            refreshState.value,
            isManagementMode = uiState.value.isManagementMode,
            navigator = navigator,
        )
    }
}
