/*
 * Gives the key set entry its lazy key as a string, which must equal TeenagerStep3Vm's package
 * plus class name.
 */
package com.syverio.profile.ui.teenager;

public final class TeenagerStep3Vm_HiltModules_KeyModule_Provide_LazyMapKey {
  static TeenagerStep3Vm keepFieldType;

  public static String lazyClassKeyName = "com.syverio.profile.ui.teenager.TeenagerStep3Vm";
}
