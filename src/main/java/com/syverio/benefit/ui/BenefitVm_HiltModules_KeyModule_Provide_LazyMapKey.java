package com.syverio.benefit.ui;

/**
 * 类{@link BenefitVm}的映射键值{@code @LazyClassKey}。
 *
 * <p>{@link #lazyClassKeyName} 是{@code @LazyClassKey}值的完全限定类名；
 * {@link #keepFieldType}保证{@link BenefitVm}的类型在字节码中被引用。
 */
public final class BenefitVm_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must stay identical to the BindsModule key string, and both must name BenefitVm.
   */
  public static String lazyClassKeyName = "com.syverio.benefit.ui.BenefitVm";

  static BenefitVm keepFieldType;
}
