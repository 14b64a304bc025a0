/*
 * Ignores the given error and always returns null, as a suspend extension.
 */
package com.tech.gpo.home.service

internal suspend fun DeviceConnectionService.getClaimOwnershipSaltError(error: Throwable): String? = null
