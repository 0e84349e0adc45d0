/*
 * Receives WeChat SDK callbacks delivered by intent. onCreate and onNewIntent pass the intent to a
 * newly created IWXAPI, which calls back onReq or onResp on this activity. Those callbacks forward
 * to WXResultDispatcher. The activity finishes after every intent, even when handling throws.
 */
package com.syverio.pay.wechat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.syverio.common.util.Logger
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Covers intents delivered to an already running instance, not only the first launch.
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        try {
            WXHelper.createWXAPI().handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            finish()
        }
    }

    /**
     * Called when wx request come.
     */
    override fun onReq(req: BaseReq?) {
        Logger.d("onReq $req")
        WXResultDispatcher.dispatchOnReq(req)
    }

    override fun onResp(resp: BaseResp?) {
        Logger.d("onResp $resp")
        WXResultDispatcher.dispatchOnResp(resp)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.d("onActivityResult")
        super.onActivityResult(requestCode, resultCode, data)
    }
}
