/*
 * A key function that returns null for every item, whatever its value.
 */
package com.tech.gpo.home.android.presentation.screens.quick.monitoring

internal val LazyGridItemsDefaultKey = { _: Any? -> null }
