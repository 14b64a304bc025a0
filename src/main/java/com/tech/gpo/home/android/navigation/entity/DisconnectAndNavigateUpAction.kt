/*
 * Wraps a plain lambda as a named () -> Unit type; invoke only forwards to it.
 */
package com.tech.gpo.home.android.navigation.entity

class DisconnectAndNavigateUpAction(
    private val disconnectAndNavigateUp: () -> Unit
) : () -> Unit {
    override fun invoke() {
        disconnectAndNavigateUp.invoke()
    }
}
