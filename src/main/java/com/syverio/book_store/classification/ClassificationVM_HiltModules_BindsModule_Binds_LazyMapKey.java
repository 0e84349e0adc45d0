package com.syverio.book_store.classification;

/**
 * The mapping key for {@code @LazyClassKey} for the class {@link ClassificationVM}.
 *
 * <p>{@link #lazyClassKeyName} is the fully qualified class name of the {@code @LazyClassKey} value;
 * {@link #keepFieldType} keeps {@link ClassificationVM}'s type referenced in the bytecode.
 */
public final class ClassificationVM_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Has to match ClassificationVM's real package and name, so moving or renaming the class
   * requires updating this string.
   */
  public static String lazyClassKeyName = "com.syverio.book_store.classification.ClassificationVM";

  static ClassificationVM keepFieldType;
}
