/*
 * Keeps ReadHistoryContentVm's full class name as a string for the lazy map key, so this string
 * must change whenever the class is renamed or moved.
 */
package com.syverio.profile.ui.read_history;

public final class ReadHistoryContentVm_HiltModules_BindsModule_Binds_LazyMapKey {
  static ReadHistoryContentVm keepFieldType;

  public static String lazyClassKeyName = "com.syverio.profile.ui.read_history.ReadHistoryContentVm";
}
