/*
 * Builds SelectAllThings from 33 values in two ways. One is a typed overload with named
 * parameters. The other is the FunctionN vararg entry, which checks the count and then casts each
 * array slot before delegating to the typed overload. The parameter order and types match the
 * mapper signature in ThingQueriesSelectAllThings1, so column i of that row lands in parameter i
 * here.
 */
package com.tech.gpo.home

import com.tech.gpo.home.domain.AccessLevel
import com.tech.gpo.home.domain.ConnectionStatus
import com.tech.gpo.home.domain.ConnectionType
import com.tech.gpo.home.domain.ThingStatus
import com.tech.gpo.home.domain.TimerShortDTO
import com.tech.gpo.home.domain.metrics.ThingMetric
import kotlin.jvm.functions.FunctionN
import kotlinx.datetime.Instant
import kotlinx.serialization.json.JsonElement

internal object ThingQueriesSelectAllThings2 : FunctionN<SelectAllThings> {
    /**
     * This value must stay equal to the count checked by require and to the number of typed
     * parameters, since callers use it to size the argument array.
     */
    override val arity: Int
        get() = 33

    /**
     * Each value goes to SelectAllThings in the same position. Several neighbouring parameters
     * share a type, such as versionId and revision (both Long) or localName and localDescription
     * (both String?). Swapping them would still compile but would fill the wrong fields.
     */
    operator fun invoke(
        id: Long,
        serial: String,
        name: String,
        parentId: Long?,
        siteId: Long,
        ownerId: Int?,
        modelId: Long?,
        status: ThingStatus,
        firstConnectionTime: Instant?,
        mostRecentConnectionTime: Instant?,
        mainConnectionType: ConnectionType?,
        mainConnectionValue: String?,
        connectionStatus: ConnectionStatus,
        upstreamConfiguration: JsonElement?,
        downstreamConfiguration: JsonElement?,
        accessLevel: AccessLevel,
        versionId: Long,
        isActive: Boolean,
        revision: Long,
        localRevision: Long?,
        isLocal: Boolean?,
        activeModeId: Int?,
        manualModeTemperature: Float?,
        maxDefinedTemperature: Float?,
        maxSurfaceTemperature: Float?,
        localName: String?,
        localDescription: String?,
        localLastUpdated: Instant?,
        timer: TimerShortDTO?,
        metricId: Long?,
        metricRevision: Long?,
        metric: ThingMetric?,
        metricLastUpdated: Instant?,
    ): SelectAllThings = SelectAllThings(
        id,
        serial,
        name,
        parentId,
        siteId,
        ownerId,
        modelId,
        status,
        firstConnectionTime,
        mostRecentConnectionTime,
        mainConnectionType,
        mainConnectionValue,
        connectionStatus,
        upstreamConfiguration,
        downstreamConfiguration,
        accessLevel,
        versionId,
        isActive,
        revision,
        localRevision,
        isLocal,
        activeModeId,
        manualModeTemperature,
        maxDefinedTemperature,
        maxSurfaceTemperature,
        localName,
        localDescription,
        localLastUpdated,
        timer,
        metricId,
        metricRevision,
        metric,
        metricLastUpdated
    )

    // Entry point for callers holding the 33 column values as an array.
    override fun invoke(vararg args: Any?): SelectAllThings {
        // A wrong count fails here with IllegalArgumentException. Without this check, an array of
        // 32 values would fail later with an index error at args[32].
        require(args.size == 33) { "Expected 33 arguments" }
        // No numeric conversion happens in these casts: an Int placed in a Long slot throws
        // ClassCastException. A null placed in a non-null slot, such as args[0], also throws.
        return invoke(
            args[0] as Long,
            args[1] as String,
            args[2] as String,
            args[3] as Long?,
            args[4] as Long,
            args[5] as Int?,
            args[6] as Long?,
            args[7] as ThingStatus,
            args[8] as Instant?,
            args[9] as Instant?,
            args[10] as ConnectionType?,
            args[11] as String?,
            args[12] as ConnectionStatus,
            args[13] as JsonElement?,
            args[14] as JsonElement?,
            args[15] as AccessLevel,
            args[16] as Long,
            args[17] as Boolean,
            args[18] as Long,
            args[19] as Long?,
            args[20] as Boolean?,
            args[21] as Int?,
            args[22] as Float?,
            args[23] as Float?,
            args[24] as Float?,
            args[25] as String?,
            args[26] as String?,
            args[27] as Instant?,
            args[28] as TimerShortDTO?,
            args[29] as Long?,
            args[30] as Long?,
            args[31] as ThingMetric?,
            args[32] as Instant?
        )
    }
}
