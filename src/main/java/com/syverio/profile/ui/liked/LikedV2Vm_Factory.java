/*
 * Creates LikedV2Vm, which takes no dependencies, so get() and newInstance() just call the
 * no-argument constructor. create() returns one shared factory from a lazily initialised holder
 * class.
 */
package com.syverio.profile.ui.liked;

import dagger.internal.Factory;

public final class LikedV2Vm_Factory implements Factory<LikedV2Vm> {
  @Override
  public LikedV2Vm get() {
    return newInstance();
  }

  public static LikedV2Vm_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LikedV2Vm newInstance() {
    return new LikedV2Vm();
  }

  private static final class InstanceHolder {
    static final LikedV2Vm_Factory INSTANCE = new LikedV2Vm_Factory();
  }
}
