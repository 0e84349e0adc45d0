/*
 * Adapts H5VM_Factory to H5VM.Factory by forwarding the H5Params from each create call to the
 * delegate's get. The static methods wrap one adapter in InstanceFactory, so the provider returns
 * that same adapter every time. They differ only in the provider type they declare.
 */
package com.syverio.home.ui.h5;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class H5VM_Factory_Impl implements H5VM.Factory {
  private final H5VM_Factory delegateFactory;

  H5VM_Factory_Impl(H5VM_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public H5VM create(H5Params h5Params) {
    return delegateFactory.get(h5Params);
  }

  public static Provider<H5VM.Factory> create(H5VM_Factory delegateFactory) {
    return InstanceFactory.create(new H5VM_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<H5VM.Factory> createFactoryProvider(
      H5VM_Factory delegateFactory) {
    return InstanceFactory.create(new H5VM_Factory_Impl(delegateFactory));
  }
}
