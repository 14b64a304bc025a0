/*
 * Turns a mutable Boolean property reference into a setter lambda.
 */
package com.tech.gpo.home.android.navigation.connect

import kotlin.reflect.KMutableProperty0

fun savePasswordSetter(property: KMutableProperty0<Boolean>): (Boolean) -> Unit {
    return { s -> property.set(s) }
}
