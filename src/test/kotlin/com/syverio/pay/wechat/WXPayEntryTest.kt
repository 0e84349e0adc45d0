/*
 * Simulates WeChat returning a payment result to the app and checks that it reaches a waiter
 * registered by prepayId. A callback for prepay-1 is registered before anything is sent. An intent
 * carrying a PayResp bundle and the SDK's message extras is then resolved against the manifest and
 * delivered to the activity it points at. Creating that activity must hand the response to
 * WXResultDispatcher, whose flow for prepay-1 then yields a ThirdPartySuccess.
 */
package com.syverio.pay.wechat

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.syverio.pay.PaymentResult
import com.tencent.mm.opensdk.channel.a.b
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A WeChat pay result sent to <package>.wxapi.WXPayEntryActivity reaches the payment flow waiting on its prepayId. */
@RunWith(RobolectricTestRunner::class)
class WXPayEntryTest {

    @Test
    fun payResultReachesTheWaitingPayment() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val pkg = app.packageName
        val waiting = WXResultDispatcher.registerCallback("prepay-1")
        // The intent as WeChat sends it: the response's bundle and the SDK's checksum over the sender.
        val resp = Bundle().also { PayResp().apply { prepayId = "prepay-1"; errCode = BaseResp.ErrCode.ERR_OK }.toBundle(it) }
        val intent = Intent().setClassName(pkg, "$pkg.wxapi.WXPayEntryActivity").putExtras(resp)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_sdkVersion", 1)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_content", "")
            .putExtra("_mmessage_checksum", b.a("", 1, "com.tencent.mm"))

        // The intent names wxapi.WXPayEntryActivity; resolving it shows that name is an alias
        // whose targetActivity is WXEntryActivity.
        val target = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(WXEntryActivity::class.java.name, target.targetActivity)
        Robolectric.buildActivity(WXEntryActivity::class.java, intent).create()

        // Waits at most 5 seconds for the first result, so a dispatch that never happens fails
        // instead of hanging the test.
        val result = runBlocking { withTimeout(5_000) { waiting.first() } }
        assertTrue(result is PaymentResult.ThirdPartySuccess)
    }
}
