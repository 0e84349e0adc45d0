/*
 * Holds VideoFeedVm's fully qualified name as the string key for BindsModule's lazy entry.
 */
package com.syverio.home.ui.video_feed;

public final class VideoFeedVm_HiltModules_BindsModule_Bind_LazyMapKey {
  public static String lazyClassKeyName = "com.syverio.home.ui.video_feed.VideoFeedVm";

  static VideoFeedVm keepFieldType;
}
