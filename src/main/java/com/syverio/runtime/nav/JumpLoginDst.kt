/*
 * Login destinations, each carrying its string key in dst.
 */
package com.syverio.runtime.nav

enum class JumpLoginDst(val dst: String) {
    Main("index"),//首页
    Bookshelf("bookshelf"),//书架
    HomeProfile("profile"),//我的
    ShortReader("short_novel_detail"),
    NewUserAward("popup_event"),
}
