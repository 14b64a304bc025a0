package com.tech.gpo.home.service.communication

/**
 * Thrown if there is no [CommandService] for the recipient passed
 */
class UnsupportedRecipientException : RuntimeException()
