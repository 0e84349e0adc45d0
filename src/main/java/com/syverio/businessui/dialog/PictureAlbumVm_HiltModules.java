/*
 * Registers PictureAlbumVm with Hilt's ViewModel lookup. BindsModule puts the view model into the
 * ViewModel map, and KeyModule adds an entry to the key set. Both use the same lazy class key, so
 * the two maps line up.
 */
package com.syverio.businessui.dialog;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PictureAlbumVm_HiltModules {

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        @Binds
        @IntoMap
        @HiltViewModelMap
        @LazyClassKey(PictureAlbumVm.class)
        public abstract ViewModel binds(PictureAlbumVm pictureAlbumVm);
    }

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @HiltViewModelMap.KeySet
        @LazyClassKey(PictureAlbumVm.class)
        public static boolean provide() {
            // The value only marks that the key is present; nothing reads it as a flag.
            return true;
        }
    }

    private PictureAlbumVm_HiltModules() {
    }
}
