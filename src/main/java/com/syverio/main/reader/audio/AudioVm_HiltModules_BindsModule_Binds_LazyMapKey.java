/*
 * Holds a class-name string equal to AudioVm's fully qualified name, matching BindsModule's map
 * key.
 */
package com.syverio.main.reader.audio;

public final class AudioVm_HiltModules_BindsModule_Binds_LazyMapKey {
  static AudioVm keepFieldType;

  public static String lazyClassKeyName = "com.syverio.main.reader.audio.AudioVm";
}
