/*
 * Singleton TimerAction subclass with type-based equality, a fixed hash code and a fixed name.
 */
package com.tech.gpo.home.domain

object TurnOffTimerAction : TimerAction() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any other object, including other TimerAction subclasses, compares unequal.
        if (other !is TurnOffTimerAction) return false

        return true
    }

    override fun hashCode(): Int = -776814281

    override fun toString(): String = "TurnOffTimerAction"
}
