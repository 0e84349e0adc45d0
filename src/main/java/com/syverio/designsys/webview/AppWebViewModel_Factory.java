/*
 * Constructs AppWebViewModel, which has no dependencies. The single factory instance lives in
 * InstanceHolder and is created on the first use of create.
 */
package com.syverio.designsys.webview;

import dagger.internal.Factory;

public final class AppWebViewModel_Factory implements Factory<AppWebViewModel> {
  /**
   * Each call builds a new view model.
   */
  @Override
  public AppWebViewModel get() {
    return newInstance();
  }

  public static AppWebViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppWebViewModel newInstance() {
    return new AppWebViewModel();
  }

  private static final class InstanceHolder {
    static final AppWebViewModel_Factory INSTANCE = new AppWebViewModel_Factory();
  }
}
