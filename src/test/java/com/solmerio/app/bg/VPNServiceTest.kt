/*
 * Runs VPNService under Robolectric together with the leaf binding and checks its lifecycle from
 * the outside: connecting, failing, stopping, revocation, hot reload, idle mode, and the platform
 * calls the core makes back. setUp grants VPN permission through ShadowVpnService. It also
 * registers a callback on the binder that collects logs and alerts into concurrent lists. Configs
 * are handed over as SecureConfigTransfer tokens in the start intent, and state is polled from the
 * binder's serviceStatus.
 */
package com.solmerio.app.bg

import android.content.Intent
import android.net.LinkProperties
import android.os.PowerManager
import com.solmerio.app.AppHost
import com.solmerio.app.Application
import com.solmerio.app.IServiceCallback
import com.solmerio.app.constant.Alert
import com.solmerio.app.constant.Status
import com.solmerio.app.utils.SecureConfigTransfer
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import uniffi.leaf.CoreException
import uniffi.leaf.SetupFacade

@RunWith(RobolectricTestRunner::class)
class VPNServiceTest {
    private lateinit var host: AppHost
    private val logs = CopyOnWriteArrayList<String>()
    private val alerts = CopyOnWriteArrayList<Pair<Int, String?>>()

    private val callback = object : IServiceCallback {
        override fun onServiceAlert(type: Int, message: String?) { alerts.add(type to message) }
        override fun onServiceWriteLog(message: String) { logs.add(message) }
        override fun onServiceResetLogs(lines: List<String>) = Unit
    }

    @Before
    fun setUp() {
        ShadowVpnService.setPrepareResult(null)
        host = AppHost()
        host.binder.registerCallback(callback)
    }

    @After
    fun tearDown() {
        ShadowVpnService.reset()
        host.close()
    }

    private val status get() = host.binder.serviceStatus.value

    private fun start(config: String) {
        // The config text never goes into the intent; only the token returned by storeConfig
        // travels with it.
        val token = SecureConfigTransfer.storeConfig(config)
        // Drives onStartCommand directly, as Android would after startService.
        host.service.withIntent(Intent(host.app, VPNService::class.java).putExtra("configToken", token))
            .startCommand(0, 1)
    }

    private fun connect() {
        start("{\"outbounds\": []}")
        assertTrue(host.waitUntil { status == Status.CONNECTED })
    }

    private fun coreLog(): String =
        File(SetupFacade().getSetupPaths().workingPath, "leaf-proxy.log").readText()

    /** The stand-in core reports the TUN descriptor it got from openTun. */
    private fun tunFd(): Int = logs.firstNotNullOf { Regex("tun fd (\\d+)").find(it) }.groupValues[1].toInt()

    @Test
    fun goodConfigConnectsWithTheTunHeld() {
        connect()
        // Resolves the descriptor through /proc/self/fd to the file it refers to, which must be
        // the tun file in cacheDir.
        val tun = File("/proc/self/fd/${tunFd()}").canonicalFile
        assertEquals(File(host.app.cacheDir, "tun").canonicalFile, tun)
        val notification = shadowOf(host.service.get()).lastForegroundNotification
        // The foreground notification's text shows that the service reached its started state.
        assertEquals("Started", notification.extras.getString("android.text"))
        assertTrue(alerts.isEmpty())
    }

    @Test
    fun blankAndRefusedConfigsAlertAndDisconnect() {
        start("  ")
        // A blank config gives one EMPTY_CONFIGURATION alert. Unparsable JSON then gives a
        // START_SERVICE alert carrying the core's reason, so the alert count goes from 1 to 2.
        assertTrue(host.waitUntil { alerts.size == 1 && status == Status.DISCONNECTED })
        assertEquals(Alert.EMPTY_CONFIGURATION.ordinal, alerts[0].first)

        start("not json")
        assertTrue(host.waitUntil { alerts.size == 2 && status == Status.DISCONNECTED })
        assertEquals(Alert.START_SERVICE.ordinal, alerts[1].first)
        assertTrue(alerts[1].second!!.contains("reason="))
    }

    @Test
    fun failedStartReleasesTheNetworkMonitor() {
        // Not prepared: the TUN is not established, after the network monitor has started.
        ShadowVpnService.reset()
        // With permission reset, the TUN cannot be established. The failure must still unregister
        // the network callback that the monitor had already registered.
        start("{}")
        assertTrue(host.waitUntil { alerts.size == 1 && status == Status.DISCONNECTED })
        assertTrue(alerts[0].second!!.contains("VPN interface was not established"))
        assertTrue(shadowOf(Application.connectivity).networkCallbacks.isEmpty())
    }

    @Test
    fun stopReleasesEverything() {
        connect()
        val fd = tunFd()
        // After the stop, that descriptor number no longer points at the tun file, so the TUN was
        // closed.
        BoxService.stop()
        assertTrue(host.waitUntil { status == Status.DISCONNECTED })
        assertFalse(File("/proc/self/fd/$fd").canonicalFile == File(host.app.cacheDir, "tun").canonicalFile)
        assertTrue(shadowOf(host.service.get()).isStoppedBySelf)
        assertTrue(shadowOf(host.service.get()).isForegroundStopped)
        // The core's own log ends with its close_service line, which shows the core was shut down
        // and not only the Android service.
        assertTrue(coreLog().lines().last { it.isNotBlank() }.contains("close_service: stopped"))
    }

    @Test
    fun revokeStopsTheService() {
        connect()
        // onRevoke is what Android calls when VPN consent is withdrawn or another VPN takes over.
        host.service.get().onRevoke()
        assertTrue(host.waitUntil { status == Status.DISCONNECTED })
        assertTrue(shadowOf(host.service.get()).isStoppedBySelf)
    }

    @Test
    fun hotReloadBroadcastsReachTheCore() {
        connect()
        // The outbounds reload is accepted. The route and DNS reload with broken JSON reports
        // failure in the log, with the core's reason.
        BoxService.hotReloadOutbounds("{}")
        assertTrue(host.waitUntil { logs.contains("service: hot reload succeeded") })
        BoxService.hotReloadRouteAndDns("{")
        assertTrue(host.waitUntil { logs.any { it.startsWith("service: hot reload failed: reason=") } })
    }

    @Test
    fun reloadRestartsWithTheNewConfig() {
        connect()
        BoxService.reload(SecureConfigTransfer.storeConfig("{\"dns\": {}}"))
        assertTrue(host.waitUntil { status == Status.CONNECTING })
        assertTrue(host.waitUntil { status == Status.CONNECTED })
        // Two "service started" lines appear: one from connect and one from the restart triggered
        // by reload.
        assertEquals(2, logs.count { it.contains("service started") })
    }

    @Test
    fun idleModePausesAndWakesTheCore() {
        connect()
        val power = shadowOf(Application.powerManager)
        // The flag is set before the broadcast is sent, so it is already in place when the
        // broadcast arrives.
        power.setIsDeviceIdleMode(true)
        host.app.sendBroadcast(Intent(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED))
        assertTrue(host.waitUntil { coreLog().contains("pause: ok") })
        power.setIsDeviceIdleMode(false)
        host.app.sendBroadcast(Intent(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED))
        assertTrue(host.waitUntil { coreLog().contains("wake: ok") })
    }

    @Test
    fun defaultInterfaceReachesTheCoreListener() {
        val connectivity = Application.connectivity
        // Gives the active network the interface name lo before connecting, so the name reaches
        // the core's listener and appears in the core's log.
        shadowOf(connectivity).setLinkProperties(
            connectivity.activeNetwork,
            LinkProperties().apply { interfaceName = "lo" },
        )
        connect()
        BoxService.stop()
        assertTrue(host.waitUntil { status == Status.DISCONNECTED })
        assertTrue(coreLog().contains("default interface lo#1"))
    }

    @Test
    fun platformCallsAnswerFromThisMachine() {
        val platform = host.service.get()
        val loopback = platform.getInterfaces().first { it.name == "lo" }
        assertTrue(loopback.addresses.contains("127.0.0.1/8"))
        assertEquals(4, loopback.flags and 4)
        assertTrue(platform.systemCertificates().isNotEmpty())
        assertThrows(CoreException.Io::class.java) { platform.autoDetectInterfaceControl(0) }
        assertFalse(platform.useProcFs())
        assertTrue(platform.localDnsRawSupported())
        assertNotNull(platform.readWifiState())
    }

    @Test
    fun withoutANetworkRequireRaisesCoreException() {
        // With no active network and the monitor stopped, require has nothing to return, and
        // lookup fails the same way; both raise CoreException.Io.
        shadowOf(Application.connectivity).setActiveNetworkInfo(null)
        DefaultNetworkMonitor.stop()
        assertNull(Application.connectivity.activeNetwork)
        assertThrows(CoreException.Io::class.java) { DefaultNetworkMonitor.require() }
        assertThrows(CoreException.Io::class.java) { LocalResolver.lookup("localhost", "4") }
    }
}
