package com.tech.gpo.home.network.error

import io.ktor.client.statement.HttpResponse

/**
 * Thrown when the server answers with 401 Unauthorized, after signing out if an access token was present.
 */
open class UnauthorizedException(response: HttpResponse, responseBody: String) :
    HttpResponseException(response, responseBody)
