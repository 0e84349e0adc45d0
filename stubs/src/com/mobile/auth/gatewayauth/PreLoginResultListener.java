// Stand-in for the Aliyun phone-number sign-in SDK (com.mobile.auth.gatewayauth), not the real
// library: the listener of the number prefetch.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String errorMsg);
}
