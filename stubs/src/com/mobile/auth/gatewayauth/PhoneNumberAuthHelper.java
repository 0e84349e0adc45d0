// Stand-in for the Aliyun phone-number sign-in SDK (com.mobile.auth.gatewayauth), not the real
// library. It answers as the SDK does on a device where no carrier sign-in is possible (no SIM
// card, so no mobile network to ask the carrier for the number): the environment check, the
// number prefetch and the token request all fail with the SDK's code 600007, so an app falls back
// to its own sign-in. No authorization page is ever shown; the page settings are only kept.
package com.mobile.auth.gatewayauth;

import android.content.Context;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhoneNumberAuthHelper {
    /** The SDK's code for "no SIM card found". */
    public static final String CODE_NO_SIM = "600007";
    private static final String MSG_NO_SIM = "未检测到sim卡";

    /** Values of checkEnvAvailable's type. */
    public static final int SERVICE_TYPE_AUTH = 1;
    public static final int SERVICE_TYPE_LOGIN = 2;

    private static PhoneNumberAuthHelper instance;

    private final Context context;
    private TokenResultListener authListener;
    private final PnsReporter reporter = new PnsReporter();
    private String authSDKInfo = "";
    private AuthUIConfig authUIConfig;
    private AuthUIControlClickListener uiClickListener;
    private final Map<String, AuthRegisterViewConfig> registerViews = new LinkedHashMap<>();
    private boolean closeAuthPageReturnBack;
    private boolean hideNavigationBar;
    private boolean expandCheckedScope;

    private PhoneNumberAuthHelper(Context context) {
        this.context = context;
    }

    /** One helper per process; each call sets the listener that results go to. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper(context.getApplicationContext());
        }
        instance.authListener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String secretInfo) {
        this.authSDKInfo = secretInfo == null ? "" : secretInfo;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.authListener = listener;
    }

    /** Reports to the auth listener whether sign-in through the carrier can work here: it cannot. */
    public void checkEnvAvailable(int type) {
        failToListener();
    }

    /** The number prefetch needs the carrier too, so it fails at once. */
    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
        if (listener != null) {
            listener.onTokenFailed("", MSG_NO_SIM);
        }
    }

    /** The token request fails as the environment check does; no page is opened. */
    public void getLoginToken(Context context, int timeout) {
        failToListener();
    }

    private void failToListener() {
        TokenResultListener listener = authListener;
        if (listener == null) {
            return;
        }
        TokenRet ret = new TokenRet();
        ret.setCode(CODE_NO_SIM);
        ret.setMsg(MSG_NO_SIM);
        listener.onTokenFailed(ret.toJsonString());
    }

    public void hideLoginLoading() {
    }

    /** No authorization page is ever open, so there is nothing to close. */
    public void quitLoginPage() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.authUIConfig = config;
    }

    public AuthUIConfig getAuthUIConfig() {
        return authUIConfig;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void addAuthRegistViewConfig(String viewId, AuthRegisterViewConfig config) {
        registerViews.put(viewId, config);
    }

    public List<AuthRegisterViewConfig> getAuthRegisterViewConfigs() {
        return Collections.unmodifiableList(new ArrayList<>(registerViews.values()));
    }

    public void removeAuthRegisterViewConfig() {
        registerViews.clear();
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removePrivacyAuthRegisterViewConfig() {
    }

    public void removePrivacyRegisterXmlConfig() {
    }

    public void closeAuthPageReturnBack(boolean close) {
        this.closeAuthPageReturnBack = close;
    }

    public void keepAllPageHideNavigationBar() {
        this.hideNavigationBar = true;
    }

    public void expandAuthPageCheckedScope(boolean expand) {
        this.expandCheckedScope = expand;
    }
}
