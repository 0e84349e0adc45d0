// Stand-in for the Pangle (CSJ) ad SDK, com.bytedance.sdk.openadsdk, not the real library: no ad
// is ever fetched; every request is answered at once with a blank placeholder ad.
// Mediation options of a request: extra values handed to the mediated networks.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MediationAdSlot {
    private final Map<String, Object> extraObject;
    private final MediationNativeToBannerListener nativeToBannerListener;

    private MediationAdSlot(Builder builder) {
        extraObject = Collections.unmodifiableMap(new LinkedHashMap<>(builder.extraObject));
        nativeToBannerListener = builder.nativeToBannerListener;
    }

    public Map<String, Object> getExtraObject() {
        return extraObject;
    }

    public MediationNativeToBannerListener getMediationNativeToBannerListener() {
        return nativeToBannerListener;
    }

    public static class Builder {
        private final Map<String, Object> extraObject = new LinkedHashMap<>();
        private MediationNativeToBannerListener nativeToBannerListener;

        public Builder setExtraObject(String key, Object value) {
            extraObject.put(key, value);
            return this;
        }

        public Builder setMediationNativeToBannerListener(MediationNativeToBannerListener listener) {
            this.nativeToBannerListener = listener;
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot(this);
        }
    }
}
