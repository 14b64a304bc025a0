/*
 * Wraps a Compose MutableState<Boolean> in a setter lambda that overwrites its value.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.compose.runtime.MutableState

fun cannotBeReassignedSetter(cannotBeReassigned: MutableState<Boolean>): (Boolean) -> Unit {
    return { cannotBeReassigned.value = it }
}
