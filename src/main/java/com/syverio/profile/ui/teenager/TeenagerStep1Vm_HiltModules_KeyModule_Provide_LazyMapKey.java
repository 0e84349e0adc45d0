/*
 * Gives the key set entry its lazy key as a string, which must equal TeenagerStep1Vm's package
 * plus class name.
 */
package com.syverio.profile.ui.teenager;

public final class TeenagerStep1Vm_HiltModules_KeyModule_Provide_LazyMapKey {
  static TeenagerStep1Vm keepFieldType;

  public static String lazyClassKeyName = "com.syverio.profile.ui.teenager.TeenagerStep1Vm";
}
