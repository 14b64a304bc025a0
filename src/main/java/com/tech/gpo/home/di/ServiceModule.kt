/*
 * Registers the application's services with Koin as singletons, so each class is built once and
 * then shared by everything that asks for it. Koin builds most of them lazily, on first request.
 * Those marked createdAtStart are built when Koin starts, so they exist before anything asks for
 * them. The public serviceModule() function builds a second module from a private declaration,
 * which supplies instances through factory definitions and option objects instead of constructor
 * references.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.service.AuthenticationService
import com.tech.gpo.home.service.BLEAutoConnectionService
import com.tech.gpo.home.service.BLECommandService
import com.tech.gpo.home.service.BluetoothPreferencesService
import com.tech.gpo.home.service.ChangePasswordService
import com.tech.gpo.home.service.DeviceAuthenticationService
import com.tech.gpo.home.service.DeviceConnectionService
import com.tech.gpo.home.service.EntityService
import com.tech.gpo.home.service.HierarchySynchronisationService
import com.tech.gpo.home.service.ModeService
import com.tech.gpo.home.service.ProfileService
import com.tech.gpo.home.service.SignOutService
import com.tech.gpo.home.service.SubscriptionService
import com.tech.gpo.home.service.ThingAssignmentService
import com.tech.gpo.home.service.TimeZoneService
import com.tech.gpo.home.service.TimerService
import com.tech.gpo.home.service.UserService
import com.tech.gpo.home.service.WifiPasswordService
import com.tech.gpo.home.service.building.BuildingBasicService
import com.tech.gpo.home.service.building.BuildingConfigurationService
import com.tech.gpo.home.service.building.BuildingControlService
import com.tech.gpo.home.service.building.BuildingUpdateService
import com.tech.gpo.home.service.communication.AggregatedCommunicationService
import com.tech.gpo.home.service.communication.BLECommunicationService
import com.tech.gpo.home.service.communication.CommandCoordinator
import com.tech.gpo.home.service.communication.CommunicationService
import com.tech.gpo.home.service.communication.IotHubCommunicationService
import com.tech.gpo.home.service.group.GroupBasicService
import com.tech.gpo.home.service.group.GroupConfigurationService
import com.tech.gpo.home.service.group.GroupControlService
import com.tech.gpo.home.service.group.GroupUpdateService
import com.tech.gpo.home.service.thing.ThingBasicService
import com.tech.gpo.home.service.thing.ThingConfigurationService
import com.tech.gpo.home.service.thing.ThingControlService
import com.tech.gpo.home.service.thing.ThingMetricsService
import com.tech.gpo.home.service.thing.ThingUpdateService

import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.createdAtStart
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import org.koin.core.module.dsl.withOptions
import org.koin.dsl.ModuleDeclaration

/**
 * Service-Modul für die DI-Konfiguration von Services
 *
 * Konfiguriert alle Service-Abhängigkeiten für Dependency Injection.
 * Services werden als Singletons registriert.
 */
val serviceModule = module {
    // singleOf uses the constructor reference, and Koin fills every constructor parameter with an
    // instance it looks up by type in the loaded modules. A parameter type that nothing provides
    // fails only when this service is first created.
    singleOf(::AuthenticationService)
    singleOf(::DeviceAuthenticationService)
    singleOf(::WifiPasswordService)
    singleOf(::ChangePasswordService)
    // createdAtStart makes Koin create this instance during startup instead of on first request.
    // Its whole dependency chain must therefore resolve at launch, and any failure surfaces there.
    singleOf(::ProfileService) { createdAtStart() }
    singleOf(::SignOutService) { createdAtStart() }
    // These thing, group and building services stay lazy, so none of them is constructed until
    // some component first requests it.
    singleOf(::ThingBasicService)
    singleOf(::ThingControlService)
    singleOf(::ThingUpdateService)
    singleOf(::ThingConfigurationService)
    singleOf(::ThingMetricsService)
    singleOf(::GroupBasicService)
    singleOf(::GroupControlService)
    singleOf(::GroupUpdateService)
    singleOf(::GroupConfigurationService)
    singleOf(::EntityService)
    singleOf(::BuildingBasicService)
    singleOf(::BuildingControlService)
    singleOf(::BuildingUpdateService)
    singleOf(::BuildingConfigurationService)
    singleOf(::ThingAssignmentService)
    singleOf(::UserService)
    singleOf(::ModeService)
    // TimerService is created eagerly, so it is running from startup without any screen having to
    // request it.
    singleOf(::TimerService) { createdAtStart() }
    singleOf(::DeviceConnectionService)
    singleOf(::BLECommandService)
    singleOf(::TimeZoneService)
    singleOf(::SubscriptionService) { createdAtStart() }
    // BLEAutoConnectionService starts with the application, so it is in place before any user
    // action.
    singleOf(::BLEAutoConnectionService) { createdAtStart() }
    singleOf(::BluetoothPreferencesService)
    singleOf(::IotHubCommunicationService)
    // BLECommunicationService is also built eagerly, which pulls in its own dependencies at
    // startup too.
    singleOf(::BLECommunicationService) { createdAtStart() }
    // bind<CommunicationService>() adds a second type to this same singleton. Code that asks for
    // CommunicationService receives the aggregated instance, while the IoT Hub and BLE services
    // remain reachable under their own class types.
    singleOf(::AggregatedCommunicationService) { createdAtStart(); bind<CommunicationService>() }
    // CommandCoordinator stays lazy, so it is created only when a consumer first requests it.
    singleOf(::CommandCoordinator)
    // Data synchronization services
    singleOf(::HierarchySynchronisationService) { createdAtStart() }
}

/**
 * Registers the application services as singletons
 */
private val serviceModuleDeclaration: ModuleDeclaration = {
    single<ProfileService>(definition = ProfileServiceFactory()) withOptions ProfileServiceStart
    single<SignOutService>(definition = SignOutServiceFactory()) withOptions SignOutServiceStart
    single<TimerService>(definition = TimerServiceFactory()) withOptions TimerServiceStart
    single<SubscriptionService>(definition = SubscriptionServiceFactory()) withOptions SubscriptionServiceStart
    single<BLEAutoConnectionService>(definition = BLEAutoConnectionServiceFactory()) withOptions BLEAutoConnectionServiceStart
    single<BLECommunicationService>(definition = BLECommunicationServiceFactory()) withOptions BLECommunicationServiceStart
    singleOf(::AggregatedCommunicationService, AggregatedCommunicationSecondaryType)
    singleOf(::HierarchySynchronisationService, HierarchySynchronisationServiceStart)
}

/**
 * Each call returns a new Module built from the private declaration. Loading it together with
 * serviceModule would declare the same service types twice.
 */
fun serviceModule() = module(moduleDeclaration = serviceModuleDeclaration)
