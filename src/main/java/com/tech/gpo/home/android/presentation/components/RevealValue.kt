package com.tech.gpo.home.android.presentation.components

/**
 * These are the only states the saver keeps, so restores land on one.
 */
enum class RevealValue {
    /**
     * Indicates the rest position of a reveal gesture.
     */
    Default,

    /**
     * Indicates that the component has been revealed by swiping towards the end.
     */
    RevealedToEnd,

    /**
     * Indicates that the component has been revealed by swiping towards the start.
     */
    RevealedToStart
}
