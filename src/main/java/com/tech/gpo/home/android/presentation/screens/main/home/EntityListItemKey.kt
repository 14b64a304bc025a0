/*
 * Turns a per-item key function into an index lookup that applies it to items[index].
 */
package com.tech.gpo.home.android.presentation.screens.main.home

private class EntityListItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An index outside the list throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
