/*
 * Writes a Boolean through a bound property reference, so a caller can set one specific flag
 * without holding its owner.
 */
package com.tech.gpo.home.android.navigation.profile

import kotlin.reflect.KMutableProperty0

class SetBooleanPropertyAction(private val property: KMutableProperty0<Boolean>) { operator fun invoke(value: Boolean) { property.set(value) } }
