// Stand-in for Umeng share (com.umeng.socialize), not the real library: the per-context entry
// that activities forward their results to. No share or sign-in is ever pending here, so results
// are accepted and dropped.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public final class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
