package com.syverio.shutiaonovel;

/**
 * What Hilt writes for an @HiltAndroidApp class: SingletonC implements it, Hilt_App calls it.
 */
public interface App_GeneratedInjector {
  void injectApp(App app);
}
