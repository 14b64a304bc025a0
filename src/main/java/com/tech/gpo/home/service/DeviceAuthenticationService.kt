/*
 * Adds stored bearer tokens to outgoing device commands and keeps track of which device serials
 * have failed authentication. The failing serials are held in a StateFlow that observers can read.
 * Saving a new token for a serial also removes that serial from the set. Device pins are read
 * straight from the thing repository.
 */
package com.tech.gpo.home.service

import com.tech.gpo.home.repository.DeviceAuthenticationRepository
import com.tech.gpo.home.repository.ThingRepository
import com.tech.gpo.home.service.communication.command.Command
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class DeviceAuthenticationService(
    private val deviceAuthenticationRepository: DeviceAuthenticationRepository,
    private val thingRepository: ThingRepository
) {
    
    private val authenticationErrorDevicesMutableFlow = MutableStateFlow<Set<String>>(emptySet())
    internal val authenticationErrorDevices: StateFlow<Set<String>> = authenticationErrorDevicesMutableFlow.asStateFlow()
    
    /**
     * Builds a new Command with the same fields and returns the original untouched when no token
     * is stored. Map plus gives the right-hand side priority, so an existing Authorization header
     * is replaced.
     */
    fun addAuthenticationToken(serial: String, command: Command): Command {
        val token = deviceAuthenticationRepository.getTokenBySerial(serial)
        return if (token != null) {
            val authHeader = mapOf("Authorization" to "Bearer $token")
            Command(command.id, command.method, command.path, command.headers + authHeader, command.query, command.body)
        } else {
            command
        }
    }
    
    fun saveAuthenticationTokenAndClearError(serial: String, token: String) {
        deviceAuthenticationRepository.saveToken(serial, token)
        clearAuthenticationErrorDevice(serial)
    }
    
    fun getDevicePin(serial: String): String? {
        return thingRepository.getThingPin(serial)
    }
    
    fun addAuthenticationErrorDevice(serial: String) {
        // The update call reapplies the lambda if another writer changed the set meanwhile; adding
        // a serial already present leaves the set equal.
        authenticationErrorDevicesMutableFlow.update { current -> current + serial }
    }
    
    private fun clearAuthenticationErrorDevice(serial: String) {
        authenticationErrorDevicesMutableFlow.update { current -> current - serial }
    }
}
