package com.tech.gpo.home.android.navigation.authorization

import kotlin.reflect.KMutableProperty0

/**
 * Sets value for boolean property.
 */
class BooleanPropertySetter(
    private val property: KMutableProperty0<Boolean>
) : (Boolean) -> Unit {

    /**
     * Sets value for boolean property.
     */
    override fun invoke(value: Boolean) {
        // Writes through the bound property reference, so the change lands on the property's
        // owner.
        property.set(value)
    }
}
