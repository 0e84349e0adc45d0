/*
 * Holds the fully qualified class name used as the UnlistConfirmVm key in the key-set module.
 */
package com.syverio.businessui.dialog;

public final class UnlistConfirmVm_HiltModules_KeyModule_Provide_LazyMapKey {
    static UnlistConfirmVm keepFieldType;

    public static String lazyClassKeyName = "com.syverio.businessui.dialog.UnlistConfirmVm";
}
