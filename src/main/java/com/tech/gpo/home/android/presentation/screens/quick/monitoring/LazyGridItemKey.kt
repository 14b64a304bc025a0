/*
 * Maps a grid index to the key computed for items[index], using the same lookup as the column key
 * class.
 */
package com.tech.gpo.home.android.presentation.screens.quick.monitoring

internal class LazyGridItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any = key(items[index])
}
