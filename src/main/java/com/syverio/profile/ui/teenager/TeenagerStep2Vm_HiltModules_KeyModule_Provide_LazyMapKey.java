/*
 * Names TeenagerStep2Vm as a string for the key set entry's lazy key; it must equal the class's
 * package plus name.
 */
package com.syverio.profile.ui.teenager;

public final class TeenagerStep2Vm_HiltModules_KeyModule_Provide_LazyMapKey {
  static TeenagerStep2Vm keepFieldType;

  public static String lazyClassKeyName = "com.syverio.profile.ui.teenager.TeenagerStep2Vm";
}
