/*
 * Adapts BookStoreFeedVM_Factory to the BookStoreFeedVM.Factory interface, so callers pass only
 * the flag while the repository comes from the wrapped factory. Both static methods wrap one new
 * adapter in an InstanceFactory, whose get returns that same adapter each time; they differ only
 * in the provider type returned.
 */
package com.syverio.book_store.ui.feed;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class BookStoreFeedVM_Factory_Impl implements BookStoreFeedVM.Factory {
  private final BookStoreFeedVM_Factory delegateFactory;

  BookStoreFeedVM_Factory_Impl(BookStoreFeedVM_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public BookStoreFeedVM create(String flag) {
    return delegateFactory.get(flag);
  }

  public static Provider<BookStoreFeedVM.Factory> create(BookStoreFeedVM_Factory delegateFactory) {
    return InstanceFactory.create(new BookStoreFeedVM_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<BookStoreFeedVM.Factory> createFactoryProvider(
      BookStoreFeedVM_Factory delegateFactory) {
    return InstanceFactory.create(new BookStoreFeedVM_Factory_Impl(delegateFactory));
  }
}
