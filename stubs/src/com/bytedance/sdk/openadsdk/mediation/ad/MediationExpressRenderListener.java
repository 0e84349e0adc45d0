// Stand-in for the Pangle (CSJ) ad SDK, com.bytedance.sdk.openadsdk, not the real library: no ad
// is ever fetched; every request is answered at once with a blank placeholder ad.
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

public interface MediationExpressRenderListener {
    void onRenderFail(View view, String msg, int code);

    void onAdClick();

    void onAdShow();

    void onRenderSuccess(View view, float width, float height, boolean isExpress);
}
