package com.tech.gpo.home.service.communication.command

import com.tech.gpo.home.domain.ModeDTO
import com.tech.gpo.home.utils.json
import kotlinx.serialization.json.encodeToJsonElement

/**
 * The body is the whole ModeDTO, encoded with the shared json instance and its configuration.
 */
data class ModePayload(val mode: ModeDTO) : CommandPayload(body = json.encodeToJsonElement(mode))
