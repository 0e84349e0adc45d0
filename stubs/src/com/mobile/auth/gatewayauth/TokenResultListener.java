// Stand-in for the Aliyun phone-number sign-in SDK (com.mobile.auth.gatewayauth), not the real
// library: the listener that receives the SDK's JSON results.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
