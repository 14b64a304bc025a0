/*
 * Turns a mutable String property reference into a setter lambda.
 */
package com.tech.gpo.home.android.navigation.connect

import kotlin.reflect.KMutableProperty0

fun passwordSetter(property: KMutableProperty0<String>): (String) -> Unit {
    return { s -> property.set(s) }
}
