package com.syverio.book_store.classification.result;

/**
 * The mapping key for {@code @LazyClassKey} for the class {@link ClassificationResultVM}.
 *
 * <p>{@link #lazyClassKeyName} is the fully qualified class name of the {@code @LazyClassKey} value;
 * {@link #keepFieldType} keeps {@link ClassificationResultVM}'s type referenced in the bytecode.
 */
public final class ClassificationResultVM_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Same string as the BindsModule key class. The two must stay identical and match
   * ClassificationResultVM's full name.
   */
  public static String lazyClassKeyName = "com.syverio.book_store.classification.result.ClassificationResultVM";

  static ClassificationResultVM keepFieldType;
}
