/*
 * Holds the VideoCollectionVm class name used as the map key for BindsModule.binds.
 */
package com.syverio.hot.collection;

public final class VideoCollectionVm_HiltModules_BindsModule_Binds_LazyMapKey {
    static VideoCollectionVm keepFieldType;

    public static String lazyClassKeyName = "com.syverio.hot.collection.VideoCollectionVm";
}
