/*
 * Wraps WithdrawAccessKeyCommand in a SingleCommandConfig singleton.
 */
package com.tech.gpo.home.service.communication.command

object WithdrawAccessKey : SingleCommandConfig(
    command = WithdrawAccessKeyCommand
)
