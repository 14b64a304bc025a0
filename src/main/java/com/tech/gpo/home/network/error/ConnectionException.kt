/*
 * Thrown by handleHttpResponseException when a failure carries no HTTP response.
 */
package com.tech.gpo.home.network.error

class ConnectionException : RuntimeException()
