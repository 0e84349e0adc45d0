/*
 * Adapts BookFeedVm_Factory to the BookFeedVm.Factory interface, so a caller holding that
 * interface supplies only a ChannelResp and the delegate fills in the repositories. Both static
 * methods wrap one new adapter in InstanceFactory, so the provider returned hands back that same
 * adapter on every get.
 */
package com.syverio.home.ui.book_feed;

import com.syverio.model.common.ChannelResp;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class BookFeedVm_Factory_Impl implements BookFeedVm.Factory {
  private final BookFeedVm_Factory delegateFactory;

  BookFeedVm_Factory_Impl(BookFeedVm_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public BookFeedVm create(ChannelResp resp) {
    return delegateFactory.get(resp);
  }

  public static Provider<BookFeedVm.Factory> create(BookFeedVm_Factory delegateFactory) {
    return InstanceFactory.create(new BookFeedVm_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<BookFeedVm.Factory> createFactoryProvider(
      BookFeedVm_Factory delegateFactory) {
    return InstanceFactory.create(new BookFeedVm_Factory_Impl(delegateFactory));
  }
}
