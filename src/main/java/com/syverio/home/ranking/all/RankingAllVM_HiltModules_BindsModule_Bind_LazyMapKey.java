/*
 * Holds the RankingAllVM class name that keys BindsModule's assisted-map entry.
 */
package com.syverio.home.ranking.all;

public final class RankingAllVM_HiltModules_BindsModule_Bind_LazyMapKey {
  static RankingAllVM keepFieldType;

  public static String lazyClassKeyName = "com.syverio.home.ranking.all.RankingAllVM";
}
