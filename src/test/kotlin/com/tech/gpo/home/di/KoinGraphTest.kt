/*
 * Starts the app's Koin graph by letting Robolectric create the application the manifest names,
 * then resolves the graph piece by piece. Eager singletons must already exist, and each listed
 * service and view model must resolve by its KClass to an instance of that class.
 * CommunicationService must be the same object as AggregatedCommunicationService, and view models
 * that take parameters get them as the screens pass them. The key store is installed once before
 * the application is created, and Koin is stopped after the test so a later application can start
 * it again.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.android.navigation.MainViewModel
import com.tech.gpo.home.android.navigation.modes.ModeCreateViewModel
import com.tech.gpo.home.android.navigation.modes.ModeEditViewModel
import com.tech.gpo.home.android.presentation.screens.authorization.code.confirmation.CodeConfirmationViewModel
import com.tech.gpo.home.android.presentation.screens.authorization.recovery.AccountRecoveryViewModel
import com.tech.gpo.home.android.presentation.screens.authorization.signin.SignInViewModel
import com.tech.gpo.home.android.presentation.screens.authorization.signup.SignUpViewModel
import com.tech.gpo.home.android.presentation.screens.building.create.CreateHomeViewModel
import com.tech.gpo.home.android.presentation.screens.building.list.BuildingListViewModel
import com.tech.gpo.home.android.presentation.screens.building.settings.BuildingSettingsViewModel
import com.tech.gpo.home.android.presentation.screens.building.settings.group.management.GroupManagementViewModel
import com.tech.gpo.home.android.presentation.screens.building.settings.panels.surface.temp.ChangePanelSurfaceViewModel
import com.tech.gpo.home.android.presentation.screens.building.settings.timeZone.ChangeTimeZoneViewModel
import com.tech.gpo.home.android.presentation.screens.device.add.connect.connection.status.WifiConnectionStatusViewModel
import com.tech.gpo.home.android.presentation.screens.device.add.connect.wifi.input.password.WifiInputPasswordViewModel
import com.tech.gpo.home.android.presentation.screens.device.add.connect.wifi.search.DeviceWifiSearchViewModel
import com.tech.gpo.home.android.presentation.screens.device.add.pin.DevicePinViewModel
import com.tech.gpo.home.android.presentation.screens.device.add.registation.RegistrationStatusViewModel
import com.tech.gpo.home.android.presentation.screens.device.add.registrationSuccess.RegistrationSuccessViewModel
import com.tech.gpo.home.android.presentation.screens.device.add.search.DeviceSearchViewModel
import com.tech.gpo.home.android.presentation.screens.device.settings.group.SettingsGroupViewModel
import com.tech.gpo.home.android.presentation.screens.device.settings.share.access.offline.OfflineAccessViewModel
import com.tech.gpo.home.android.presentation.screens.device.settings.thing.SettingsThingViewModel
import com.tech.gpo.home.android.presentation.screens.device.smart_config.SmartConfigViewModel
import com.tech.gpo.home.android.presentation.screens.entity.AddToGroupViewModel
import com.tech.gpo.home.android.presentation.screens.entity.heating.panel.HeatingPanelViewModel
import com.tech.gpo.home.android.presentation.screens.entity.heating.panel.group.HeatingPanelGroupViewModel
import com.tech.gpo.home.android.presentation.screens.main.home.HomeViewModel
import com.tech.gpo.home.android.presentation.screens.main.profile.ProfileViewModel
import com.tech.gpo.home.android.presentation.screens.main.profile.edit.profile.EditProfileViewModel
import com.tech.gpo.home.android.presentation.screens.modes.list.ModeListViewModel
import com.tech.gpo.home.android.presentation.screens.quick.monitoring.QuickMonitoringViewModel
import com.tech.gpo.home.android.presentation.screens.setting.change.password.ChangePasswordViewModel
import com.tech.gpo.home.android.service.SmartConfigService
import com.tech.gpo.home.android.service.WifiService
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

import kotlin.reflect.KClass

import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

import standin.keystore.installAndroidKeyStore

/**
 * The application the manifest names starts Koin; every service and view model the screens and
 * services ask for must then be creatable, the eager ones already created.
 */
@RunWith(RobolectricTestRunner::class)
class KoinGraphTest {

    companion object {
        // Runs before Robolectric creates the application, whose eager services open the
        // encrypted preferences.
        @JvmStatic
        @BeforeClass
        fun installKeyStore() = installAndroidKeyStore()
    }

    @After
    fun tearDown() {
        // Koin's GlobalContext holds one started application at a time; stopping it lets the next
        // test's application start Koin again.
        stopKoin()
    }

    /**
     * instanceRegistry is Koin internal API, hence the opt-in.
     */
    @OptIn(KoinInternalApi::class)
    @Test
    fun everyInjectedServiceAndViewModelIsCreated() {
        // This is the graph the application started while Robolectric set up the test.
        val koin = GlobalContext.get()

        // These services must be created at start, not on first request.
        val eager = listOf(
            ProfileService::class, SignOutService::class, TimerService::class,
            SubscriptionService::class, BLEAutoConnectionService::class,
            BLECommunicationService::class, AggregatedCommunicationService::class,
            HierarchySynchronisationService::class,
        )
        // first throws if no definition has this primary type, and the cast throws if the
        // definition is not a single, so either case fails as an exception. isCreated is read
        // before any get below, which would create the instance and hide a lazy definition.
        eager.forEach { type ->
            val factory = koin.instanceRegistry.instances.values
                .first { it.beanDefinition.primaryType == type } as SingleInstanceFactory<*>
            assertTrue("$type is created at start", factory.isCreated())
        }

        // The eager services are resolved again together with the lazy ones.
        val services = eager + listOf(
            AuthenticationService::class, DeviceAuthenticationService::class,
            WifiPasswordService::class, ChangePasswordService::class, ThingBasicService::class,
            ThingControlService::class, ThingUpdateService::class, ThingConfigurationService::class,
            ThingMetricsService::class, GroupBasicService::class, GroupControlService::class,
            GroupUpdateService::class, GroupConfigurationService::class, EntityService::class,
            BuildingBasicService::class, BuildingControlService::class,
            BuildingUpdateService::class, BuildingConfigurationService::class,
            ThingAssignmentService::class, UserService::class, ModeService::class,
            DeviceConnectionService::class, BLECommandService::class, TimeZoneService::class,
            BluetoothPreferencesService::class, IotHubCommunicationService::class,
            CommandCoordinator::class, SmartConfigService::class, WifiService::class,
        )
        // Resolves by KClass with no qualifier and no parameters. Resolving builds the instance
        // and what it depends on, so a missing definition anywhere below it fails here.
        services.forEach { type -> assertTrue(type.isInstance(koin.get<Any>(type, null, null))) }
        // Both keys must give one object, so code that asks for the interface shares the
        // aggregated service.
        assertSame(
            koin.get<AggregatedCommunicationService>(),
            koin.get<CommunicationService>(),
        )

        // Parameters as the screens pass them to koinViewModel.
        val serial = "GPO-0001"
        // null means no parameters. The others carry typed values the definitions read, so 7L must
        // stay a Long and 3 an Int.
        val viewModels: List<Pair<KClass<*>, ParametersHolder?>> = listOf(
            MainViewModel::class to null,
            SignInViewModel::class to null,
            SignUpViewModel::class to null,
            AccountRecoveryViewModel::class to null,
            CodeConfirmationViewModel::class to null,
            HomeViewModel::class to null,
            AddToGroupViewModel::class to null,
            ProfileViewModel::class to null,
            EditProfileViewModel::class to null,
            ChangePasswordViewModel::class to null,
            BuildingListViewModel::class to null,
            BuildingSettingsViewModel::class to null,
            CreateHomeViewModel::class to null,
            GroupManagementViewModel::class to null,
            SettingsThingViewModel::class to null,
            SettingsGroupViewModel::class to null,
            DeviceSearchViewModel::class to null,
            RegistrationStatusViewModel::class to null,
            RegistrationSuccessViewModel::class to parametersOf(serial),
            ChangePanelSurfaceViewModel::class to parametersOf(7L),
            ChangeTimeZoneViewModel::class to parametersOf(7L),
            OfflineAccessViewModel::class to parametersOf(serial),
            HeatingPanelViewModel::class to null,
            HeatingPanelGroupViewModel::class to null,
            ModeListViewModel::class to null,
            ModeCreateViewModel::class to null,
            ModeEditViewModel::class to parametersOf(3),
            QuickMonitoringViewModel::class to null,
            WifiInputPasswordViewModel::class to parametersOf(serial, "home-wifi"),
            WifiConnectionStatusViewModel::class to null,
            DeviceWifiSearchViewModel::class to parametersOf(serial, true),
            SmartConfigViewModel::class to null,
            DevicePinViewModel::class to parametersOf(serial),
        )
        viewModels.forEach { (type, parameters) ->
            val viewModel = koin.get<Any>(type, null, parameters?.let { { it } })
            assertTrue(type.isInstance(viewModel))
        }
        // Resolved again with a typed get so the serial property can be read.
        val passwordViewModel = koin.get<WifiInputPasswordViewModel> {
            parametersOf(serial, "home-wifi")
        }
        // assertSame checks that the view model keeps the very String passed as its first
        // parameter.
        assertSame(serial, passwordViewModel.serial)
    }
}
