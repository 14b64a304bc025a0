/*
 * Exception that carries only a message string, with no cause.
 */
package com.tech.gpo.home.service.bluetooth

class BLERequestException(message: String?) : Exception(message)
