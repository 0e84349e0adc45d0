/*
 * Names KocPictureContentVm by its qualified class name as the lazy key for the view-model
 * binding.
 */
package com.syverio.home.ui.profile.picture;

public final class KocPictureContentVm_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.syverio.home.ui.profile.picture.KocPictureContentVm";

  static KocPictureContentVm keepFieldType;
}
