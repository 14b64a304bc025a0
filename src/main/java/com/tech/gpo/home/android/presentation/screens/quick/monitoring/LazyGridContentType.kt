/*
 * Maps a grid index to the content type computed for items[index]; both the items and the result
 * may be null.
 */
package com.tech.gpo.home.android.presentation.screens.quick.monitoring

internal class LazyGridContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = contentType(items[index])
}
