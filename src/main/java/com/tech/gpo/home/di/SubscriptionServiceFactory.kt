/*
 * Builds a SubscriptionService for Koin by resolving nine dependencies from the calling scope.
 * These are the communication and websocket services, plus the basic and configuration services
 * for things, groups and buildings and the thing metrics service. Each value is passed to the
 * constructor by name. Injection parameters are ignored.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.network.client.WebsocketService
import com.tech.gpo.home.service.SubscriptionService
import com.tech.gpo.home.service.building.BuildingBasicService
import com.tech.gpo.home.service.building.BuildingConfigurationService
import com.tech.gpo.home.service.communication.CommunicationService
import com.tech.gpo.home.service.group.GroupBasicService
import com.tech.gpo.home.service.group.GroupConfigurationService
import com.tech.gpo.home.service.thing.ThingBasicService
import com.tech.gpo.home.service.thing.ThingConfigurationService
import com.tech.gpo.home.service.thing.ThingMetricsService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Injects the dependencies for [SubscriptionService]
 */
internal class SubscriptionServiceFactory : (Scope, ParametersHolder) -> SubscriptionService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SubscriptionService {
        // CommunicationService is requested by its interface type. A definition bound to that type
        // as a secondary type can satisfy this lookup, as AggregatedCommunicationSecondaryType
        // does for the aggregated implementation.
        val communication: CommunicationService = scope.get()
        val websocket: WebsocketService = scope.get()
        // For things, the basic, configuration and metrics services are resolved separately.
        // Groups and buildings each get only a basic and a configuration service.
        val thingBasic: ThingBasicService = scope.get()
        val thingConfiguration: ThingConfigurationService = scope.get()
        val thingMetrics: ThingMetricsService = scope.get()
        val groupBasic: GroupBasicService = scope.get()
        val groupConfiguration: GroupConfigurationService = scope.get()
        val buildingBasic: BuildingBasicService = scope.get()
        val buildingConfiguration: BuildingConfigurationService = scope.get()
        // Because every argument is named, reordering the lookups above does not change which
        // value reaches which constructor parameter.
        return SubscriptionService(
            communicationService = communication,
            websocketService = websocket,
            thingBasicService = thingBasic,
            thingConfigurationService = thingConfiguration,
            thingMetricsService = thingMetrics,
            groupBasicService = groupBasic,
            groupConfigurationService = groupConfiguration,
            buildingBasicService = buildingBasic,
            buildingConfigurationService = buildingConfiguration
        )
    }

}
