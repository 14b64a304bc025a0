/*
 * Exception carrying an integer status; data class, so equality compares only the status.
 */
package com.tech.gpo.home.service.communication.command

data class CommandResponseException(val status: Int) : RuntimeException()
