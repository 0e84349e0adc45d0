/*
 * Holds RankingVM's fully qualified class name as the string form of the lazy map key used by
 * BindsModule.
 */
package com.syverio.book_store.ranking;

public final class RankingVM_HiltModules_BindsModule_Binds_LazyMapKey {
  static RankingVM keepFieldType;

  public static String lazyClassKeyName = "com.syverio.book_store.ranking.RankingVM";
}
