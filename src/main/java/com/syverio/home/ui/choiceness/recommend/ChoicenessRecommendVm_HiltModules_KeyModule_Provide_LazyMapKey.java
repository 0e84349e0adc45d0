/*
 * Names the string key for the key-set entry, which must equal ChoicenessRecommendVm's full name,
 * the same as the binds-side key.
 */
package com.syverio.home.ui.choiceness.recommend;

public final class ChoicenessRecommendVm_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.syverio.home.ui.choiceness.recommend.ChoicenessRecommendVm";

  static ChoicenessRecommendVm keepFieldType;
}
