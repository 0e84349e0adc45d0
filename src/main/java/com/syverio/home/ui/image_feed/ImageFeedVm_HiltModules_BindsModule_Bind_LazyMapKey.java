/*
 * Names ImageFeedVm by its qualified class name as the lazy key for the factory binding.
 */
package com.syverio.home.ui.image_feed;

public final class ImageFeedVm_HiltModules_BindsModule_Bind_LazyMapKey {
  public static String lazyClassKeyName = "com.syverio.home.ui.image_feed.ImageFeedVm";

  static ImageFeedVm keepFieldType;
}
