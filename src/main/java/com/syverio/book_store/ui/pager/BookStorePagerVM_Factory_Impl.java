/*
 * Implements BookStorePagerVM.Factory by handing each requested book name to the wrapped
 * BookStorePagerVM_Factory, which supplies the repository and builds the view model. The static
 * methods each place one adapter inside an InstanceFactory, so every lookup through the returned
 * provider yields that same adapter.
 */
package com.syverio.book_store.ui.pager;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class BookStorePagerVM_Factory_Impl implements BookStorePagerVM.Factory {
  private final BookStorePagerVM_Factory delegateFactory;

  BookStorePagerVM_Factory_Impl(BookStorePagerVM_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public BookStorePagerVM create(String param_bookName) {
    return delegateFactory.get(param_bookName);
  }

  public static Provider<BookStorePagerVM.Factory> create(
      BookStorePagerVM_Factory delegateFactory) {
    return InstanceFactory.create(new BookStorePagerVM_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<BookStorePagerVM.Factory> createFactoryProvider(
      BookStorePagerVM_Factory delegateFactory) {
    return InstanceFactory.create(new BookStorePagerVM_Factory_Impl(delegateFactory));
  }
}
