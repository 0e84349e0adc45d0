/*
 * An interface with no members; callers cast it to the concrete provider.
 */
package com.syverio.book_store.di

interface FactoryProvider
