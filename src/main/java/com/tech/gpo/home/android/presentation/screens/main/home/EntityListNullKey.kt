/*
 * Key function that returns null for every item passed to it.
 */
package com.tech.gpo.home.android.presentation.screens.main.home

private object EntityListNullKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
