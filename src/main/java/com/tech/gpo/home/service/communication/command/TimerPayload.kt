/*
 * Wraps a TimerDTO as a command body, encoded to JSON with the shared json instance.
 */
package com.tech.gpo.home.service.communication.command

import com.tech.gpo.home.domain.TimerDTO
import com.tech.gpo.home.utils.json

data class TimerPayload(val timer: TimerDTO) : CommandPayload(
    body = json.encodeToJsonElement(TimerDTO.serializer(), timer)
)
