// Stand-in for the Pangle (CSJ) ad SDK, com.bytedance.sdk.openadsdk, not the real library: no ad
// is ever fetched; every request is answered at once with a blank placeholder ad.
// Lets an app turn a mediated native ad into a banner; the placeholder banners need no turning.
package com.bytedance.sdk.openadsdk.mediation.ad;

public abstract class MediationNativeToBannerListener {
}
