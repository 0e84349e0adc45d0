package com.syverio.book_store.classification.result;

/**
 * The mapping key for {@code @LazyClassKey} for the class {@link ClassificationResultVM}.
 *
 * <p>{@link #lazyClassKeyName} is the fully qualified class name of the {@code @LazyClassKey} value;
 * {@link #keepFieldType} keeps {@link ClassificationResultVM}'s type referenced in the bytecode.
 */
public final class ClassificationResultVM_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Has to match ClassificationResultVM's real package and name, so moving or renaming the class
   * requires updating this string too.
   */
  public static String lazyClassKeyName = "com.syverio.book_store.classification.result.ClassificationResultVM";

  static ClassificationResultVM keepFieldType;
}
