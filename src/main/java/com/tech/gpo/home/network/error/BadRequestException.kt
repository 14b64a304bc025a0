package com.tech.gpo.home.network.error

import io.ktor.client.statement.HttpResponse

/**
 * This exception indicates that the client sent the request incorrectly,
 * for example, specified a bad device code, passed wrong values to the parameters, etc.
 */
class BadRequestException(response: HttpResponse, responseBody: String) : HttpResponseException(response, responseBody)
