/*
 * Lists the app's navigation entry points: home tabs, readers, profiles, detail pages, login and
 * web pages. Several methods have default arguments, so callers may leave the optional ones out.
 */
package com.syverio.runtime.nav

import com.syverio.model.book.BookChaptersResp
import com.syverio.runtime.auth.alionekey.AliOneKeyLogin

interface IAppExternalNavigator {

    fun navigateToMain()

    // 长篇阅读
    fun navigateToLongReader(bookId: String)
    fun navigateToLongReader(bookChaptersResp: BookChaptersResp)

    // 短篇阅读
    fun navigateToShortReader(bookId: String, isPasswordCode: Boolean, promoterUserId: String, passwordCode: String)

    // 部分主页的模块
    fun navigateToBookshelf()

    fun navigateToHot() // 热门
    fun navigateToClassification() // 分类页
    fun navigateToRanking()
    fun navigateToUserProfile(userId: String)
    fun navigateToKocProfile(kocId: String)
    fun navigateToKocAlbum(id: String)
    fun navigateToProfile()
    fun navigateToProfileEdit(imgUrl: String, nickName: String)
    fun navigateToBookDetail(bookId: String)
    fun navigateToReadHistory()
    fun navigateToTeenager()
    /**
     * showComment defaults to false.
     */
    fun navigateToVideoDetail(itemId: String,showComment:Boolean = false)
    fun navigateToPostDetail(itemId: String)
    fun navigateToImagePreview(imgList: List<String>, currentPage: Int)
    fun navigateToVideoCollection(episode: Int, collectionId: String, fromShare: Boolean = false)
    /**
     * selectedEpisode defaults to 1.
     */
    fun navigateToVideoCollectionDetail(collectionId: String, selectedEpisode: Int = 1)
    fun navigateToRewardAd()
    // 登录
    fun navigateToLogin(config: JumpLoginConfig = JumpLoginConfig(), toastMsg:String = "")
    /**
     * uiConfigType defaults to FULL_PORT and toastMsg to empty; showErrorMsg and dst have no
     * defaults and must always be passed.
     */
    fun oneKeyLogin(uiConfigType: AliOneKeyLogin.UIConfigType = AliOneKeyLogin.UIConfigType.FULL_PORT, showErrorMsg:Boolean , dst: String, toastMsg: String = "")  //显示错误toast

    // 离开
    fun navigateUp()
    // 分享短篇
    fun navigateToBook(bookId: String, isLong: Boolean, isPasswordCode: Boolean = false, promoterUserId: String = "", passwordCode: String = "")

    fun navigateToVipAgreement()

    fun navigateToPrivacy()

    fun navigateToUserAgreement()

    /**
     * title defaults to an empty string.
     */
    fun navigateToWebView(url: String, title: String = "")
}
