package com.syverio.book_store.classification;

/**
 * The mapping key for {@code @LazyClassKey} for the class {@link ClassificationVM}.
 *
 * <p>{@link #lazyClassKeyName} is the fully qualified class name of the {@code @LazyClassKey} value;
 * {@link #keepFieldType} keeps {@link ClassificationVM}'s type referenced in the bytecode.
 */
public final class ClassificationVM_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Same string as the BindsModule key class. The two must stay identical and match
   * ClassificationVM's full name.
   */
  public static String lazyClassKeyName = "com.syverio.book_store.classification.ClassificationVM";

  static ClassificationVM keepFieldType;
}
