/*
 * A PostCommand singleton bound to the withdraw-access-key path.
 */
package com.tech.gpo.home.service.communication.command

object WithdrawAccessKeyCommand : PostCommand(
    path = ThingEndpoints.WITHDRAW_ACCESS_KEY_PATH
)
