/*
 * Wraps a language payload in a config holding exactly one PUT command.
 */
package com.tech.gpo.home.service.communication.command

class SetLanguage(payload: LanguagePayload) : SingleCommandConfig(
    command = SetLanguageCommand(payload),
)
