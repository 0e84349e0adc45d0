/*
 * Holds the class-name string used as the PictureAlbumVm key in the binds module.
 */
package com.syverio.businessui.dialog;

public final class PictureAlbumVm_HiltModules_BindsModule_Binds_LazyMapKey {
    static PictureAlbumVm keepFieldType;

    public static String lazyClassKeyName = "com.syverio.businessui.dialog.PictureAlbumVm";
}
