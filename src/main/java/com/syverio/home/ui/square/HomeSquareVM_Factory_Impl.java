/*
 * Adapts HomeSquareVM_Factory to the HomeSquareVM.Factory interface, so code holding only that
 * interface gets view models through delegateFactory.get(post). Both static methods wrap one new
 * adapter in an InstanceFactory, so the returned provider hands back that same adapter on each
 * get.
 */
package com.syverio.home.ui.square;

import com.syverio.model.common.ChannelResp;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class HomeSquareVM_Factory_Impl implements HomeSquareVM.Factory {
  private final HomeSquareVM_Factory delegateFactory;

  HomeSquareVM_Factory_Impl(HomeSquareVM_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public HomeSquareVM create(ChannelResp post) {
    return delegateFactory.get(post);
  }

  public static Provider<HomeSquareVM.Factory> create(HomeSquareVM_Factory delegateFactory) {
    return InstanceFactory.create(new HomeSquareVM_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<HomeSquareVM.Factory> createFactoryProvider(
      HomeSquareVM_Factory delegateFactory) {
    return InstanceFactory.create(new HomeSquareVM_Factory_Impl(delegateFactory));
  }
}
