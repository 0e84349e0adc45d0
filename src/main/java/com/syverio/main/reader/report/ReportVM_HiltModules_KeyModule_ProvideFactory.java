/*
 * Exposes KeyModule.provide() as a Dagger Factory of Boolean. Both get() and the static provide()
 * delegate to it, so each returns true, and create() always returns one shared instance.
 */
package com.syverio.main.reader.report;

import dagger.internal.Factory;

public final class ReportVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportVM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ReportVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportVM_HiltModules_KeyModule_ProvideFactory();
  }
}
