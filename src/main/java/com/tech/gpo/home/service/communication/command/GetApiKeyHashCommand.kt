/*
 * GET command to the admin API key hash path, carrying the salt payload.
 */
package com.tech.gpo.home.service.communication.command

class GetApiKeyHashCommand(payload: SaltPayload) : GetCommand(
    path = "/api/admin/apikeyhash", payload = payload
)
