/*
 * A runtime exception whose message adds the cause's text when a cause exists, such as "bad input:
 * java.io.IOException".
 */
package com.tech.gpo.home.service.communication.command

class ParseException(
    private val errorMessage: String,
    override val cause: Throwable? = null,
) : RuntimeException() {

    override val message: String get() = if (cause != null) "$errorMessage: $cause" else errorMessage
}
