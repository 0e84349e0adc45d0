/*
 * Builds PostImageVM view models for Dagger; get() and newInstance() each return a new instance,
 * while create() always hands out one shared factory.
 */
package com.syverio.main.postdetail.image;

import dagger.internal.Factory;

public final class PostImageVM_Factory implements Factory<PostImageVM> {
  @Override
  public PostImageVM get() {
    return newInstance();
  }

  public static PostImageVM_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PostImageVM newInstance() {
    return new PostImageVM();
  }

  private static final class InstanceHolder {
    static final PostImageVM_Factory INSTANCE = new PostImageVM_Factory();
  }
}
