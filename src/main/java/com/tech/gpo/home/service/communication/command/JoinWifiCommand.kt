/*
 * Makes a PostCommand for the /api/wifi/join path that carries the given Wi-Fi credentials
 * payload.
 */
package com.tech.gpo.home.service.communication.command

class JoinWifiCommand(payload: WifiCredentialsPayload) : PostCommand("/api/wifi/join", payload)
