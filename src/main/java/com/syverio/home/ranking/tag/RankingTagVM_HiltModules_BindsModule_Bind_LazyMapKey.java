/*
 * Holds the RankingTagVM class name that keys BindsModule's assisted-map entry.
 */
package com.syverio.home.ranking.tag;

public final class RankingTagVM_HiltModules_BindsModule_Bind_LazyMapKey {
  static RankingTagVM keepFieldType;

  public static String lazyClassKeyName = "com.syverio.home.ranking.tag.RankingTagVM";
}
