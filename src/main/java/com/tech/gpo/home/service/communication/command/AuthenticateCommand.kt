/*
 * Posts the given credentials payload to the authenticate API path.
 */
package com.tech.gpo.home.service.communication.command

class AuthenticateCommand(payload: CredentialsPayload) :
    PostCommand("/api/authenticate", payload)
