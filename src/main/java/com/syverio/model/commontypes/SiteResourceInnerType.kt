/*
 * In-site destinations keyed by path strings; paths must stay distinct, since pathToType returns
 * the first constant whose path matches exactly.
 */
package com.syverio.model.commontypes

enum class SiteResourceInnerType(val path: String) {
    Ranking("page_rank_details"),//排行榜
    Classification("page_category_details"),//分类页面
    ReadHistory("page_bookshelf_history"),//阅读历史
    Bookshelf("page_bookshelf"),//书架
    Profile("page_profile"),//个人页面
    ProfileEdit("page_profile_edit"),//个人信息编辑页面
    Login("page_login"),//登录页面
    ProfileVip("popup_member")
}
