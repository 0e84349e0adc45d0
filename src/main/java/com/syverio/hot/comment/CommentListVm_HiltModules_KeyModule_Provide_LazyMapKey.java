/*
 * Holds the CommentListVm class name used as the map key for KeyModule.provide.
 */
package com.syverio.hot.comment;

public final class CommentListVm_HiltModules_KeyModule_Provide_LazyMapKey {
    static CommentListVm keepFieldType;

    public static String lazyClassKeyName = "com.syverio.hot.comment.CommentListVm";
}
