/*
 * Wraps one authenticate command carrying the given credentials as a single-command configuration.
 */
package com.tech.gpo.home.service.communication.command

class Authenticate(payload: CredentialsPayload) :
    SingleCommandConfig(AuthenticateCommand(payload))
