/*
 * Takes all WeChat callback handling from WXCallbackActivity, adding nothing.
 */
package com.syverio.shutiaonovel.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity()
