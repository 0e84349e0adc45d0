// Stand-in for Umeng share (com.umeng.socialize), not the real library: a share request. There is
// no share service here, so share() reports onStart and then onError to the callback; nothing is
// sent anywhere.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        if (activity == null || web == null || platform == null) {
            listener.onError(platform, new IllegalStateException("share needs an activity, media and platform"));
            return;
        }
        listener.onError(platform, new UnsupportedOperationException("no share service available"));
    }
}
