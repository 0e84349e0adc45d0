// Stand-in for the Pangle (CSJ) ad SDK, com.bytedance.sdk.openadsdk, not the real library: no ad
// is ever fetched; every request is answered at once with a blank placeholder ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationRewardManager {
    private boolean destroyed;

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
