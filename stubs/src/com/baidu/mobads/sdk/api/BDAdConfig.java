// Stand-in for the Baidu Mobads SDK, com.baidu.mobads.sdk.api, not the real library: no ad is
// ever fetched; every request is answered at once with a blank placeholder ad.
// SDK setup: init() keeps the settings and reports success to the init listener at once.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class BDAdConfig {
    private static BDAdConfig current;

    private final Context context;
    private final Map<String, String> extraParams;
    private final String appName;
    private final String appsid;
    private final BDDialogParams dialogParams;
    private final boolean debug;
    private final String wxAppid;
    private final BDAdInitListener initListener;

    private BDAdConfig(Builder builder, Context context) {
        this.context = context;
        extraParams = Collections.unmodifiableMap(new LinkedHashMap<>(builder.extraParams));
        appName = builder.appName;
        appsid = builder.appsid;
        dialogParams = builder.dialogParams;
        debug = builder.debug;
        wxAppid = builder.wxAppid;
        initListener = builder.initListener;
    }

    public interface BDAdInitListener {
        void success();

        void fail();
    }

    public void init() {
        current = this;
        if (initListener != null) {
            initListener.success();
        }
    }

    /** The config of the last init(), or null before any. */
    public static BDAdConfig getCurrent() {
        return current;
    }

    public String getAppsid() {
        return appsid;
    }

    public String getAppName() {
        return appName;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public static class Builder {
        private final Map<String, String> extraParams = new LinkedHashMap<>();
        private String appName;
        private String appsid;
        private BDDialogParams dialogParams;
        private boolean debug;
        private String wxAppid;
        private BDAdInitListener initListener;

        public Builder putExtraParam(String key, String value) {
            extraParams.put(key, value);
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setDialogParams(BDDialogParams params) {
            this.dialogParams = params;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setWXAppid(String wxAppid) {
            this.wxAppid = wxAppid;
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            this.initListener = listener;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(this, context);
        }
    }
}
