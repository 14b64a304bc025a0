/*
 * Runtime exception with a fixed message for failed profile fetches, optionally wrapping the
 * underlying cause.
 */
package com.tech.gpo.home.service

class ProfileRetrievalError(override val cause: Throwable? = null) :
    RuntimeException("Error retrieving profile from server")
