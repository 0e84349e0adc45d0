// Stand-in for the Aliyun phone-number sign-in SDK (com.mobile.auth.gatewayauth), not the real
// library: clicks on the authorization page, reported as a code and a JSON payload.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
