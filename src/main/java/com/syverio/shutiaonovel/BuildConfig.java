package com.syverio.shutiaonovel;

/**
 * The app's build constants, in the form the Android Gradle plugin writes them (there is no Gradle
 * here). CommonModuleInitializer reads the custom fields by reflection. The server is the local one
 * (stubs/server, on the loopback port the start command opens); the SDK keys are placeholders.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.syverio.shutiaonovel";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  // Field from default config.
  public static final String BASE_URL = "http://127.0.0.1:18765/";
  // Callers append "/photo?id=…", "/post?id=…": no trailing slash.
  public static final String BASE_URL_SHARE = "http://127.0.0.1:18765";
  // BenefitScreen appends the token, then "&siteId=…".
  public static final String WELFARE_URL = "http://127.0.0.1:18765/welfare?token=";
  public static final String CHANNEL = "default";
  public static final String WX_APP_ID = "wx0000000000000000";
  public static final String WX_APP_SECRET = "00000000000000000000000000000000";
  public static final String UMENG_SHARE_APP_KEY = "000000000000000000000000";
  public static final String ALI_AUTH_KEY = "placeholder-ali-auth-key";
}
