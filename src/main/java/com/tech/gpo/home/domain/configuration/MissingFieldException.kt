/*
 * Unchecked exception for a required field that is absent, with a message and an optional cause.
 */
package com.tech.gpo.home.domain.configuration

class MissingFieldException(
    override val message: String,
    override val cause: Throwable? = null
) : RuntimeException()
