// Stand-in for the Aliyun phone-number sign-in SDK (com.mobile.auth.gatewayauth), not the real
// library: the look of the authorization page. The builder keeps every value under the setter's
// name (without "set"); a two-value setter keeps both, in a list.
package com.mobile.auth.gatewayauth;

import android.graphics.Typeface;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AuthUIConfig {
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    /** The value given to the setter of this name, e.g. get("LogBtnText"); null if none was. */
    public Object get(String name) {
        return values.get(name);
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        private Builder put(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(values);
        }

        public Builder setStatusBarColor(int value) {
            return put("StatusBarColor", value);
        }

        public Builder setStatusBarHidden(boolean value) {
            return put("StatusBarHidden", value);
        }

        public Builder setLightColor(boolean value) {
            return put("LightColor", value);
        }

        public Builder setNavColor(int value) {
            return put("NavColor", value);
        }

        public Builder setNavReturnHidden(boolean value) {
            return put("NavReturnHidden", value);
        }

        public Builder setNavReturnImgWidth(int value) {
            return put("NavReturnImgWidth", value);
        }

        public Builder setNavReturnImgHeight(int value) {
            return put("NavReturnImgHeight", value);
        }

        public Builder setNavReturnScaleType(ImageView.ScaleType value) {
            return put("NavReturnScaleType", value);
        }

        public Builder setNavReturnImgPath(String value) {
            return put("NavReturnImgPath", value);
        }

        public Builder setLogoWidth(int value) {
            return put("LogoWidth", value);
        }

        public Builder setLogoHeight(int value) {
            return put("LogoHeight", value);
        }

        public Builder setLogoScaleType(ImageView.ScaleType value) {
            return put("LogoScaleType", value);
        }

        public Builder setLogoImgPath(String value) {
            return put("LogoImgPath", value);
        }

        public Builder setNumberSizeDp(int value) {
            return put("NumberSizeDp", value);
        }

        public Builder setNumberColor(int value) {
            return put("NumberColor", value);
        }

        public Builder setNumberTypeface(Typeface value) {
            return put("NumberTypeface", value);
        }

        public Builder setSloganTextColor(int value) {
            return put("SloganTextColor", value);
        }

        public Builder setSloganTextSize(int value) {
            return put("SloganTextSize", value);
        }

        public Builder setLogBtnToastHidden(boolean value) {
            return put("LogBtnToastHidden", value);
        }

        public Builder setLogBtnText(String value) {
            return put("LogBtnText", value);
        }

        public Builder setLogBtnTextSizeDp(int value) {
            return put("LogBtnTextSizeDp", value);
        }

        public Builder setLogBtnHeight(int value) {
            return put("LogBtnHeight", value);
        }

        public Builder setLogBtnTextColor(int value) {
            return put("LogBtnTextColor", value);
        }

        public Builder setLogBtnBackgroundPath(String value) {
            return put("LogBtnBackgroundPath", value);
        }

        public Builder setUncheckedImgPath(String value) {
            return put("UncheckedImgPath", value);
        }

        public Builder setCheckedImgPath(String value) {
            return put("CheckedImgPath", value);
        }

        public Builder setCheckBoxWidth(int value) {
            return put("CheckBoxWidth", value);
        }

        public Builder setCheckBoxHeight(int value) {
            return put("CheckBoxHeight", value);
        }

        public Builder setVendorPrivacyPrefix(String value) {
            return put("VendorPrivacyPrefix", value);
        }

        public Builder setVendorPrivacySuffix(String value) {
            return put("VendorPrivacySuffix", value);
        }

        public Builder setPrivacyBefore(String value) {
            return put("PrivacyBefore", value);
        }

        public Builder setAppPrivacyOne(String first, String second) {
            return put("AppPrivacyOne", Arrays.asList(first, second));
        }

        public Builder setAppPrivacyTwo(String first, String second) {
            return put("AppPrivacyTwo", Arrays.asList(first, second));
        }

        public Builder setAppPrivacyColor(int first, int second) {
            return put("AppPrivacyColor", Arrays.asList(first, second));
        }

        public Builder setPrivacyConectTexts(String[] value) {
            return put("PrivacyConectTexts", value);
        }

        public Builder setWebViewStatusBarColor(int value) {
            return put("WebViewStatusBarColor", value);
        }

        public Builder setWebNavColor(int value) {
            return put("WebNavColor", value);
        }

        public Builder setWebHiddeProgress(boolean value) {
            return put("WebHiddeProgress", value);
        }

        public Builder setWebNavTextColor(int value) {
            return put("WebNavTextColor", value);
        }

        public Builder setWebNavReturnImgPath(String value) {
            return put("WebNavReturnImgPath", value);
        }

        public Builder setTapAuthPageMaskClosePage(boolean value) {
            return put("TapAuthPageMaskClosePage", value);
        }

        public Builder setPackageName(String value) {
            return put("PackageName", value);
        }

        public Builder setBottomNavColor(int value) {
            return put("BottomNavColor", value);
        }

        public Builder setLogoOffsetY(int value) {
            return put("LogoOffsetY", value);
        }

        public Builder setNumFieldOffsetY(int value) {
            return put("NumFieldOffsetY", value);
        }

        public Builder setSloganOffsetY(int value) {
            return put("SloganOffsetY", value);
        }

        public Builder setLogBtnOffsetY(int value) {
            return put("LogBtnOffsetY", value);
        }

        public Builder setPrivacyOffsetY_B(int value) {
            return put("PrivacyOffsetY_B", value);
        }

        public Builder setDialogHeight(int value) {
            return put("DialogHeight", value);
        }

        public Builder setScreenOrientation(int value) {
            return put("ScreenOrientation", value);
        }

        public Builder setDialogBottom(boolean value) {
            return put("DialogBottom", value);
        }

        public Builder setSwitchAccHidden(boolean value) {
            return put("SwitchAccHidden", value);
        }

        public Builder setAuthPageActIn(String first, String second) {
            return put("AuthPageActIn", Arrays.asList(first, second));
        }

        public Builder setAuthPageActOut(String first, String second) {
            return put("AuthPageActOut", Arrays.asList(first, second));
        }
    }
}
