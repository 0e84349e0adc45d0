/*
 * Registers UnlistConfirmVm with Hilt's ViewModel lookup. BindsModule adds the view model to the
 * ViewModel map, and KeyModule adds a matching key-set entry. Both sit under the same lazy class
 * key, so a lookup for this class finds both.
 */
package com.syverio.businessui.dialog;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UnlistConfirmVm_HiltModules {

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        @Binds
        @IntoMap
        @HiltViewModelMap
        @LazyClassKey(UnlistConfirmVm.class)
        public abstract ViewModel binds(UnlistConfirmVm unlistConfirmVm);
    }

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @HiltViewModelMap.KeySet
        @LazyClassKey(UnlistConfirmVm.class)
        public static boolean provide() {
            // Only a presence marker for the key; the boolean itself carries no other meaning.
            return true;
        }
    }

    private UnlistConfirmVm_HiltModules() {
    }
}
