/*
 * Each instance wraps a new GetApiKeyHashCommand carrying the given salt payload.
 */
package com.tech.gpo.home.service.communication.command

class GetApiKeyHash(payload: SaltPayload) : SingleCommandConfig(
    command = GetApiKeyHashCommand(payload = payload)
)
