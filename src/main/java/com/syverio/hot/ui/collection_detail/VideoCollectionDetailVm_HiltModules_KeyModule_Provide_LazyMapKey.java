/*
 * Stores VideoCollectionDetailVm's fully qualified name as a string, for the lazy class key of
 * KeyModule's key-set entry.
 */
package com.syverio.hot.ui.collection_detail;

public final class VideoCollectionDetailVm_HiltModules_KeyModule_Provide_LazyMapKey {
  static VideoCollectionDetailVm keepFieldType;

  public static String lazyClassKeyName = "com.syverio.hot.ui.collection_detail.VideoCollectionDetailVm";
}
