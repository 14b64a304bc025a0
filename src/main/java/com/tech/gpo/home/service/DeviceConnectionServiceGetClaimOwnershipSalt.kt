/*
 * Returns the given salt unchanged, as a suspend extension on DeviceConnectionService.
 */
package com.tech.gpo.home.service

internal suspend fun DeviceConnectionService.getClaimOwnershipSalt(salt: String): String = salt
