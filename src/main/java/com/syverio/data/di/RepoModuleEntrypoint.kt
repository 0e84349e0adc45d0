/*
 * Exposes the app's repository bindings from Hilt's singleton component as plain accessor methods,
 * so classes that Hilt does not construct can still fetch the same shared repository instances.
 */
package com.syverio.data.di

import com.syverio.data.localrepo.LocalBookRepository
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.localrepo.userdata.LocalUserDataRepository
import com.syverio.data.repo.AuthRepository
import com.syverio.data.repo.BookRepository
import com.syverio.data.repo.CommonRepository
import com.syverio.data.repo.UserRepository

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Retrieved at runtime through EntryPointAccessors; each method just returns the component's
 * existing binding for its type.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface RepoModuleEntrypoint {
    fun provideAuthRepo(): AuthRepository
    fun provideUserRepo(): UserRepository
    fun provideLocalUserData(): LocalUserDataRepository
    fun provideLocalProfileRepo(): LocalProfileRepository
    fun provideCommonRepo(): CommonRepository
    fun provideBookRepo(): BookRepository
    fun provideLocalBookRepo(): LocalBookRepository
}
