package com.syverio.profile.ui.notice;

/**
 * Holds the lazy class key name of NoticeVm.
 */
public final class NoticeVm_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static NoticeVm keepFieldType;

  /**
   * Must equal NoticeVm's fully qualified name, or lookup by key misses.
   */
  public static String lazyClassKeyName = "com.syverio.profile.ui.notice.NoticeVm";
}
