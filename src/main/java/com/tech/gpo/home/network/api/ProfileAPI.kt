/*
 * Wraps account operations over a shared HttpClient, and each operation returns a Result instead
 * of throwing. getProfile reads the account first, then uses its id to fetch the photo bytes, and
 * merges both into a UserProfile through toUserProfile. Every call rethrows CancellationException
 * so coroutine cancellation still propagates. Any other Throwable becomes Result.failure.
 */
package com.tech.gpo.home.network.api

import com.tech.gpo.home.domain.UserProfile
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.accept
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import java.util.concurrent.CancellationException

/**
 * Profile-derived fields stay null when the account has no profile. An empty photo array maps to a
 * null photo, so a zero-byte response counts as no photo.
 */
internal fun AccountDTO.toUserProfile(profilePhoto: ByteArray): UserProfile {
    return UserProfile(
        id = this.id,
        email = this.email,
        firstName = this.firstName,
        lastName = this.lastName,
        completed = this.profile?.completed,
        langKey = this.langKey,
        phone = this.profile?.phone,
        birthday = this.profile?.birthday,
        photo = profilePhoto.takeIf { it.isNotEmpty() }
    )
}

class ProfileAPI(private val httpClient: HttpClient) {
    internal suspend fun getProfile(): Result<UserProfile> = try {
        val accountDTO = httpClient
            .get("/api/account") {
            }.body<AccountDTO>()

        // getOrThrow turns a failed photo fetch into an exception that the catch below handles. A
        // photo failure therefore fails the whole getProfile call rather than returning a profile
        // without a photo.
        val photo = getProfilePhoto(accountDTO.id).getOrThrow()

        Result.success(accountDTO.toUserProfile(photo))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Returns a Result rather than throwing, so getProfile decides how a photo failure affects the
     * profile.
     */
    private suspend fun getProfilePhoto(userId: Int): Result<ByteArray> {
        val url = Endpoints.profilePhoto(userId)
        return try {
            Result.success(
                httpClient.get(url) {
                    accept(ContentType.Image.Any)
                }.body<ByteArray>()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    internal suspend fun updateProfilePhoto(data: ByteArray): Result<Unit> {
        // The bytes go in a multipart part named file with a fixed avatar.jpg filename, whatever
        // image format they hold.
        val formData = MultiPartFormDataContent(
            formData {
                append(
                    "file",
                    data,
                    Headers.build {
                        append(HttpHeaders.ContentDisposition, "filename=avatar.jpg")
                    },
                )
            },
        )
        return try {
            Result.success(
                httpClient.post("api/photos/avatar") {
                    contentType(ContentType.Application.Json)
                    setBody(formData)
                    contentType(ContentType.MultiPart.FormData)
                }.body<Unit>()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Sends the DTO as a JSON PUT body; a successful result carries no data.
     */
    internal suspend fun updateProfileInfo(updateProfileDto: UpdateProfileDto): Result<Unit> = try {
        Result.success(
            httpClient.put("api/enduser/v1/account") {
                contentType(ContentType.Application.Json)
                setBody(updateProfileDto)
            }.body<Unit>()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Account deletion is a POST with no body, and the result reports only success or failure.
     */
    internal suspend fun deleteAccount(): Result<Unit> = try {
        Result.success(httpClient.post("/api/delete/end-user").body<Unit>())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
