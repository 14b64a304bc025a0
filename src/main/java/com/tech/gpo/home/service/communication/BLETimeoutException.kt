package com.tech.gpo.home.service.communication

/**
 * Thrown if a Bluetooth LE operation did not complete in due time
 */
class BLETimeoutException : RuntimeException()
