package com.syverio.design.state

/**
 * Enum defining different types of loading displays used in page state management.
 */
enum class LoadingType {
    
    /**
     * Full-screen loading.
     */
    FULL_SCREEN,
    
    /**
     * Dialog-style loading.
     */
    DIALOG,
    
    /**
     * Loading embedded within existing content.
     */
    EMBEDDED
}
