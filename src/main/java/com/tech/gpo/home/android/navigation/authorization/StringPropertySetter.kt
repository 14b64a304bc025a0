/*
 * Adapts a mutable String property reference into a one-argument callback that writes each value
 * it receives.
 */
package com.tech.gpo.home.android.navigation.authorization

import kotlin.reflect.KMutableProperty0

internal class StringPropertySetter(
    private val property: KMutableProperty0<String>
) : (String) -> Unit{
    override fun invoke(value: String) {
        property.set(value)
    }
}
