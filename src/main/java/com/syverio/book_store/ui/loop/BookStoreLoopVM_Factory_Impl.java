/*
 * Lets callers build BookStoreLoopVM through the BookStoreLoopVM.Factory interface by passing just
 * the book name, with each call forwarded to the wrapped BookStoreLoopVM_Factory, which adds the
 * repository.
 */
package com.syverio.book_store.ui.loop;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class BookStoreLoopVM_Factory_Impl implements BookStoreLoopVM.Factory {
  private final BookStoreLoopVM_Factory delegateFactory;

  BookStoreLoopVM_Factory_Impl(BookStoreLoopVM_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public BookStoreLoopVM create(String param_bookName) {
    return delegateFactory.get(param_bookName);
  }

  public static Provider<BookStoreLoopVM.Factory> create(
      BookStoreLoopVM_Factory delegateFactory) {
    // InstanceFactory returns this same adapter on every get; createFactoryProvider below does the
    // same but returns Dagger's own provider type.
    return InstanceFactory.create(new BookStoreLoopVM_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<BookStoreLoopVM.Factory> createFactoryProvider(
      BookStoreLoopVM_Factory delegateFactory) {
    return InstanceFactory.create(new BookStoreLoopVM_Factory_Impl(delegateFactory));
  }
}
