/*
 * Wraps Ktor HttpClient calls in helpers that build a request, send it and decode the response
 * into a Result. The helpers that take a body share one body step: null becomes an empty body,
 * ready-made OutgoingContent is sent unchanged, and any other value is handed to the client's
 * serializer along with the reified BodyType. Every helper runs the caller's options block inside
 * the same builder. The body helpers run options last, while GET, bodyless POST and bodyless
 * DELETE set the method after it. The file-wide opt-in covers the Ktor members marked InternalAPI
 * that these helpers use directly.
 */
@file:OptIn(io.ktor.utils.io.InternalAPI::class)

package com.tech.gpo.home.network.client

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.content.NullBody
import io.ktor.http.content.OutgoingContent
import io.ktor.util.reflect.typeInfo

import java.util.concurrent.CancellationException

// Failures are wrapped in a Result; cancellation is rethrown so coroutines stay cancellable.
internal suspend inline fun <reified BodyType, reified ResponseType> HttpClient.requestCatching(
    url: String,
    method: HttpMethod,
    body: BodyType,
    contentType: ContentType = ContentType.Application.Json,
    options: HttpRequestBuilder.() -> Unit = {},
): Result<ResponseType> {
    return try {
        // A fresh builder is wrapped in a one-off HttpStatement bound to this client. execute()
        // sends the request, and bodyNullable then converts the response to the reified
        // ResponseType.
        Result.success(HttpStatement(HttpRequestBuilder().apply {
            url(url)
            this.method = method
            // The content type is set on the builder in every body branch below, including the
            // null one.
            contentType(contentType)

            when {
                // This branch is reachable only when BodyType is nullable. The null becomes
                // NullBody, and the declared type is still recorded.
                body == null -> {
                    this.body = NullBody
                    this.bodyType = typeInfo<BodyType>()
                }
                // Content that is already serialized, such as a TextContent, goes out as is. Its
                // bodyType is cleared because there is nothing left to convert.
                body is OutgoingContent -> {
                    this.body = body
                    this.bodyType = null
                }
                else -> {
                    // Any other value, for example a data class instance, is stored raw with its
                    // reified type so that an installed serializer can encode it.
                    this.body = body
                    this.bodyType = typeInfo<BodyType>()
                }
            }
            // This runs after the body is set, so options can still override the URL, method,
            // headers or body chosen above.
            options()
        }, this).execute().call.bodyNullable(typeInfo<ResponseType>()) as ResponseType)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Any other throwable, including an error from bodyNullable or from the cast, is returned
        // as a failure instead of propagating.
        Result.failure(e)
    }
}

/**
 * This is a GET with no body, and its response is decoded the same way as in requestCatching.
 */
internal suspend inline fun <reified ResponseType> HttpClient.getCatching(
    url: String,
    options: HttpRequestBuilder.() -> Unit = {},
): Result<ResponseType> {
    return try {
        Result.success(HttpStatement(HttpRequestBuilder().apply {
            url(url)
            options()
            // The method is assigned after options(), so a method set inside options is always
            // replaced with GET.
            method = HttpMethod.Get
        }, this).execute().call.bodyNullable(typeInfo<ResponseType>()) as ResponseType)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
/**
 * This is a POST without a body. Unlike the body-carrying overload, it sets no content type and
 * leaves all headers to options.
 */
internal suspend inline fun <reified ResponseType> HttpClient.postCatching(
    url: String,
    options: HttpRequestBuilder.() -> Unit = {},
): Result<ResponseType> {
    return try {
        Result.success(HttpStatement(HttpRequestBuilder().apply {
            url(url)
            options()
            // This follows the same order as GET, so options cannot change the method away from
            // POST.
            method = HttpMethod.Post
        }, this).execute().call.bodyNullable(typeInfo<ResponseType>()) as ResponseType)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}

/**
 * This takes the same steps as requestCatching, with the method fixed to PUT before options runs.
 * Options can therefore still change the method.
 */
internal suspend inline fun <reified BodyType, reified ResponseType> HttpClient.putCatching(
    url: String,
    body: BodyType,
    contentType: ContentType = ContentType.Application.Json,
    options: HttpRequestBuilder.() -> Unit = {},
): Result<ResponseType> {
    return try {
        Result.success(HttpStatement(HttpRequestBuilder().apply {
            url(url)
            this.method = HttpMethod.Put
            contentType(contentType)

            when {
                body == null -> {
                    this.body = NullBody
                    this.bodyType = typeInfo<BodyType>()
                }
                body is OutgoingContent -> {
                    this.body = body
                    this.bodyType = null
                }
                else -> {
                    this.body = body
                    this.bodyType = typeInfo<BodyType>()
                }
            }
            // Because options runs last, a contentType set here replaces the default of
            // application/json.
            options()
        }, this).execute().call.bodyNullable(typeInfo<ResponseType>()) as ResponseType)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}

/**
 * This overload of postCatching is chosen when a body argument is passed. Its body handling
 * matches requestCatching.
 */
internal suspend inline fun <reified BodyType, reified ResponseType> HttpClient.postCatching(
    url: String,
    body: BodyType,
    contentType: ContentType = ContentType.Application.Json,
    options: HttpRequestBuilder.() -> Unit = {},
): Result<ResponseType> {
    return try {
        Result.success(HttpStatement(HttpRequestBuilder().apply {
            url(url)
            this.method = HttpMethod.Post
            contentType(contentType)

            when {
                body == null -> {
                    this.body = NullBody
                    this.bodyType = typeInfo<BodyType>()
                }
                body is OutgoingContent -> {
                    this.body = body
                    this.bodyType = null
                }
                else -> {
                    this.body = body
                    this.bodyType = typeInfo<BodyType>()
                }
            }
            options()
        }, this).execute().call.bodyNullable(typeInfo<ResponseType>()) as ResponseType)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}

/**
 * This is a DELETE without a body. Options runs first, and the method is then forced to DELETE.
 */
internal suspend inline fun <reified ResponseType> HttpClient.deleteCatching(
    url: String,
    options: HttpRequestBuilder.() -> Unit = {},
): Result<ResponseType> {
    return try {
        Result.success(HttpStatement(HttpRequestBuilder().apply {
            url(url)
            options()
            // Any method chosen inside options is overwritten here.
            method = HttpMethod.Delete
        }, this).execute().call.bodyNullable(typeInfo<ResponseType>()) as ResponseType)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
/**
 * This is the PATCH form of the body path. Options runs after the method is set, so it can replace
 * PATCH with another method.
 */
internal suspend inline fun <reified BodyType, reified ResponseType> HttpClient.patchCatching(
    url: String,
    body: BodyType,
    contentType: ContentType = ContentType.Application.Json,
    options: HttpRequestBuilder.() -> Unit = {},
): Result<ResponseType> {
    return try {
        Result.success(HttpStatement(HttpRequestBuilder().apply {
            url(url)
            this.method = HttpMethod.Patch
            contentType(contentType)

            when {
                body == null -> {
                    this.body = NullBody
                    this.bodyType = typeInfo<BodyType>()
                }
                body is OutgoingContent -> {
                    this.body = body
                    this.bodyType = null
                }
                else -> {
                    this.body = body
                    this.bodyType = typeInfo<BodyType>()
                }
            }
            options()
        }, this).execute().call.bodyNullable(typeInfo<ResponseType>()) as ResponseType)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}

/**
 * This is a DELETE with a body. The body and content type follow the same three-way rules as
 * requestCatching.
 */
internal suspend inline fun <reified BodyType, reified ResponseType> HttpClient.deleteCatching(
    url: String,
    body: BodyType,
    contentType: ContentType = ContentType.Application.Json,
    options: HttpRequestBuilder.() -> Unit = {},
): Result<ResponseType> {
    return try {
        Result.success(HttpStatement(HttpRequestBuilder().apply {
            url(url)
            // Unlike the bodyless deleteCatching, here the method is set before options runs.
            // Options may therefore override it.
            this.method = HttpMethod.Delete
            contentType(contentType)

            when {
                body == null -> {
                    this.body = NullBody
                    this.bodyType = typeInfo<BodyType>()
                }
                body is OutgoingContent -> {
                    this.body = body
                    this.bodyType = null
                }
                else -> {
                    this.body = body
                    this.bodyType = typeInfo<BodyType>()
                }
            }
            options()
        }, this).execute().call.bodyNullable(typeInfo<ResponseType>()) as ResponseType)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
