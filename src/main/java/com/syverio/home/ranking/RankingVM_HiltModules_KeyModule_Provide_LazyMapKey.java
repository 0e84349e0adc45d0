/*
 * Holds the RankingVM class name that keys KeyModule's provide map entry.
 */
package com.syverio.home.ranking;

public final class RankingVM_HiltModules_KeyModule_Provide_LazyMapKey {
  static RankingVM keepFieldType;

  public static String lazyClassKeyName = "com.syverio.home.ranking.RankingVM";
}
