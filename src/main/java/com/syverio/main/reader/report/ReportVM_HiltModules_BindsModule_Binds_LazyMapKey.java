/*
 * Holds a class-name string equal to ReportVM's fully qualified name, matching BindsModule's map
 * key.
 */
package com.syverio.main.reader.report;

public final class ReportVM_HiltModules_BindsModule_Binds_LazyMapKey {
  static ReportVM keepFieldType;

  public static String lazyClassKeyName = "com.syverio.main.reader.report.ReportVM";
}
