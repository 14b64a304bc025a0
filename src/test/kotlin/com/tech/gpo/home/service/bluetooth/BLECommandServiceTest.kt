package com.tech.gpo.home.service.bluetooth

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.tech.gpo.home.di.repositoryModule
import com.tech.gpo.home.di.sharedModule
import com.tech.gpo.home.network.api.CommandAPI
import com.tech.gpo.home.service.communication.BLECommunicationService
import com.tech.gpo.home.service.communication.CommandCoordinator
import com.tech.gpo.home.service.communication.CommunicationService
import io.ktor.client.HttpClient
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import com.tech.gpo.home.service.BLECommandService
import com.tech.gpo.home.service.DeviceAuthenticationService
import com.tech.gpo.home.service.ProtectedCommandResult
import com.tech.gpo.home.service.communication.command.CommandResponseException
import java.time.Duration
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.panel.PanelRadio
import standin.panel.PanelStandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BLECommandServiceTest {
    private val panel = PanelStandIn("GPO00000001")

    @Before
    fun setUp() {
        PanelRadio(panel, "00:11:22:33:44:01").near()
        startKoin { androidContext(ApplicationProvider.getApplicationContext()); modules(sharedModule(), repositoryModule(), commandModule) }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun `a panel nearby is found, takes the PIN and then answers the commands sent to it over BLE`() {
        val bleService = GlobalContext.get().get<BLEService>()
        val bleCommandService = GlobalContext.get().get<BLECommandService>()
        bleService.startScan()
        val found = drive { bleService.deviceList.first { devices -> devices.isNotEmpty() } }.single()
        assertEquals(panel.serial, found.serial)
        assertEquals(21.5f, found.innerTemperature)
        assertTrue(found.visible)
        assertEquals(BLEConnectionResult.SUCCESS, drive { bleService.connect(panel.serial) })

        val wrongPin = drive { bleCommandService.authenticateDevice(panel.serial, "000000") }
        assertEquals(CommandResponseException(401), wrongPin.exceptionOrNull())
        assertEquals(ProtectedCommandResult.UNAUTHORIZED, drive { bleCommandService.checkAuthorization(panel.serial) })

        val token = drive { bleCommandService.authenticateDevice(panel.serial, panel.pin) }.getOrThrow().id_token
        GlobalContext.get().get<DeviceAuthenticationService>().saveAuthenticationTokenAndClearError(panel.serial, token)
        assertEquals(ProtectedCommandResult.SUCCESS, drive { bleCommandService.checkAuthorization(panel.serial) })
        drive { bleCommandService.setupBoard(panel.serial) }
        assertTrue(panel.boardTime > 0)
        assertEquals(listOf("Home"), drive { bleCommandService.getDeviceWifiList(panel.serial) }?.map { it.name })
        assertEquals(PanelStandIn.apiKeyHash(panel.serial, "salt"), drive { bleCommandService.getApiKeyHashFromThing(panel.serial, "salt") })
    }

    // Until the whole service module builds: the BLE side of it, without the backend.
    private val commandModule = module {
        singleOf(::DeviceAuthenticationService)
        singleOf(::BLECommunicationService) { bind<CommunicationService>() }
        singleOf(::CommandCoordinator)
        single { CommandAPI(HttpClient()) }
        singleOf(::BLECommandService)
    }

    /** Runs block off the main thread while this test thread idles the main looper, where BLE callbacks run. */
    @OptIn(DelicateCoroutinesApi::class)
    private fun <T> drive(block: suspend () -> T): T {
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        return runBlocking { result.await() }
    }
}
