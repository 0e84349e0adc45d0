/*
 * Records the VideoPlayerPoolVm class name used as the KeyModule lazy map key.
 */
package com.syverio.businessui.video;

public final class VideoPlayerPoolVm_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.syverio.businessui.video.VideoPlayerPoolVm";

  static VideoPlayerPoolVm keepFieldType;
}
