/*
 * Singleton config whose one command is GetMetricsCommand.
 */
package com.tech.gpo.home.service.communication.command

object GetMetrics : SingleCommandConfig(command = GetMetricsCommand)
