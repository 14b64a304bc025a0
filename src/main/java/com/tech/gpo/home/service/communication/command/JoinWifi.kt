/*
 * Wraps one JoinWifiCommand, built from the Wi-Fi credentials, as a single-command configuration.
 */
package com.tech.gpo.home.service.communication.command

class JoinWifi(payload: WifiCredentialsPayload) : SingleCommandConfig(JoinWifiCommand(payload))
