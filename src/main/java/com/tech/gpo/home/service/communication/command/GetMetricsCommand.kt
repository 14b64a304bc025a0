/*
 * Singleton GET command for the metrics path, with no payload passed.
 */
package com.tech.gpo.home.service.communication.command

object GetMetricsCommand : GetCommand(path = "/api/metrics")
