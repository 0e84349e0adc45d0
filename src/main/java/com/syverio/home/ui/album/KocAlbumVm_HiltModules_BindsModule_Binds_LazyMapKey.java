package com.syverio.home.ui.album;

public final class KocAlbumVm_HiltModules_BindsModule_Binds_LazyMapKey {
  static KocAlbumVm keepFieldType;

  /**
   * Must equal the fully qualified name of KocAlbumVm.
   */
  public static String lazyClassKeyName = "com.syverio.home.ui.album.KocAlbumVm";
}
