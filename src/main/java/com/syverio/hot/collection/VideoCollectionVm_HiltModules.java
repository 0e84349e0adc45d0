/*
 * Registers VideoCollectionVm with Hilt's view-model lookup. BindsModule maps its class key to the
 * view model itself, and KeyModule adds the same key to the key set Hilt checks before creating
 * one.
 */
package com.syverio.hot.collection;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VideoCollectionVm_HiltModules {
    private VideoCollectionVm_HiltModules() {
    }

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        @Binds
        @IntoMap
        @LazyClassKey(VideoCollectionVm.class)
        @HiltViewModelMap
        public abstract ViewModel binds(VideoCollectionVm vm);
    }

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(VideoCollectionVm.class)
        @HiltViewModelMap.KeySet
        public static boolean provide() {
            // Only the presence of this entry matters; the value is always true.
            return true;
        }
    }
}
