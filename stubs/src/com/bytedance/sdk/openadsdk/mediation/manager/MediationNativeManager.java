// Stand-in for the Pangle (CSJ) ad SDK, com.bytedance.sdk.openadsdk, not the real library: no ad
// is ever fetched; every request is answered at once with a blank placeholder ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationNativeManager {
    private final boolean express;
    private boolean destroyed;

    public MediationNativeManager(boolean express) {
        this.express = express;
    }

    /** Whether the ad renders itself (an express ad) rather than being laid out by the app. */
    public boolean isExpress() {
        return express;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
