/*
 * Adapts HomeBookPagerVM_Factory to the HomeBookPagerVM.Factory interface, so code holding only
 * that interface gets view models through delegateFactory.get(classId). Both static methods wrap
 * one new adapter in an InstanceFactory, so the returned provider hands back that same adapter on
 * each get.
 */
package com.syverio.home.ui.short_story.book.pager;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class HomeBookPagerVM_Factory_Impl implements HomeBookPagerVM.Factory {
  private final HomeBookPagerVM_Factory delegateFactory;

  HomeBookPagerVM_Factory_Impl(HomeBookPagerVM_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public HomeBookPagerVM create(String classId) {
    return delegateFactory.get(classId);
  }

  public static Provider<HomeBookPagerVM.Factory> create(HomeBookPagerVM_Factory delegateFactory) {
    return InstanceFactory.create(new HomeBookPagerVM_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<HomeBookPagerVM.Factory> createFactoryProvider(
      HomeBookPagerVM_Factory delegateFactory) {
    return InstanceFactory.create(new HomeBookPagerVM_Factory_Impl(delegateFactory));
  }
}
