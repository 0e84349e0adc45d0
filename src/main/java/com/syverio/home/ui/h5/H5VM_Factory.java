/*
 * Creates an H5VM from an H5Params given at call time. It has no injected dependencies and holds
 * no state, so create returns one shared instance from the holder class.
 */
package com.syverio.home.ui.h5;

public final class H5VM_Factory {
  public H5VM get(final H5Params h5Params) {
    return newInstance(h5Params);
  }

  public static H5VM_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static H5VM newInstance(H5Params h5Params) {
    return new H5VM(h5Params);
  }

  private static final class InstanceHolder {
    static final H5VM_Factory INSTANCE = new H5VM_Factory();
  }
}
