package com.tech.gpo.home.service

import kotlinx.serialization.Serializable

/**
 * Private to this file; the serialized JSON key is "firmwareVersion".
 */
@Serializable
private data class FirmwareVersionDTO(val firmwareVersion: String)
