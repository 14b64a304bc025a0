package com.tech.gpo.home.service

import kotlinx.serialization.Serializable

/**
 * The serialized JSON key is "firmwareVersion".
 */
@Serializable
internal data class FirmwareVersionDTO(val firmwareVersion: String)
