package com.tech.gpo.home.service.communication

/**
 * Thrown if a command did not complete in due time
 */
class CommandTimeoutException : RuntimeException()
