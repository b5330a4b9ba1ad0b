/*
 * Exercises the generated Kotlin binding to the leaf core directly, without the Android service.
 * RecordingPlatform and RecordingHandler implement the two callback interfaces the core calls, and
 * record what they receive so tests can check that native code reached Kotlin. setUpCore tolerates
 * AlreadyInitialized, because setup holds for as long as the library stays loaded.
 */
package uniffi.leaf

import org.robolectric.RuntimeEnvironment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Runs in Robolectric's sandbox like the other tests, so every test shares one loaded binding.
@RunWith(RobolectricTestRunner::class)
class BindingTest {
    private class RecordingPlatform : PlatformInterface {
        val tunOptions = mutableListOf<TunOptions>()
        var listener: InterfaceUpdateListener? = null
        /**
         * Returns 42 as the TUN descriptor; the server test expects the handler's messages to
         * mention that number.
         */
        override fun openTun(options: TunOptions): Int { tunOptions.add(options); return 42 }
        override fun startDefaultInterfaceMonitor(listener: InterfaceUpdateListener) { this.listener = listener }
        override fun closeDefaultInterfaceMonitor() { listener = null }
        override fun autoDetectInterfaceControl(fd: Int) = Unit
        override fun getInterfaces(): List<PlatformInterfaceInfo> = emptyList()
        override fun systemCertificates(): List<ByteArray> = emptyList()
        override fun clearDnsCache() = Unit
        override fun underNetworkExtension() = false
        override fun includeAllNetworks() = false
        override fun usePlatformAutoDetect() = true
        override fun useProcFs() = false
        override fun readWifiState() = WifiState("", "")
        override fun localDnsLookup(domain: String, network: String): List<String> = emptyList()
        override fun localDnsRawSupported() = false
        override fun localDnsExchange(request: ByteArray) = PlatformDnsExchangeResult(ByteArray(0), null, null, null)
    }

    private class RecordingHandler : CommandServerHandler {
        val messages = mutableListOf<String>()
        override fun serviceReload() = Unit
        override fun serviceStop() = Unit
        override fun writeDebugMessage(message: String) { messages.add(message) }
    }

    private fun setUpCore(): SetupFacade {
        val dir = RuntimeEnvironment.getApplication().filesDir
        val facade = SetupFacade()
        // Only the first setup succeeds. Later calls raise AlreadyInitialized, which is ignored,
        // and the facade is reused.
        try {
            facade.setup(SetupOptions(dir.path, dir.path, dir.path, 0, "", 1000, false))
        } catch (_: CoreException.AlreadyInitialized) {
        }
        return facade
    }

    @Test
    fun libraryPassesItsContractAndChecksumChecks() {
        uniffiEnsureInitialized()
        // The contract version the library reports must equal 30, the version these bindings were
        // generated for.
        assertEquals(30, IntegrityCheckingUniffiLib.ffi_leaf_uniffi_contract_version())
    }

    @Test
    fun secondSetupRaisesAlreadyInitialized() {
        val facade = setUpCore()
        // Reuses the working path from the first setup to build a second options set that is
        // otherwise valid.
        val dir = File(facade.getSetupPaths().workingPath)
        assertThrows(CoreException.AlreadyInitialized::class.java) {
            facade.setup(SetupOptions(dir.path, dir.path, dir.path, 0, "", 1000, false))
        }
    }

    @Test
    fun refusedConfigRaisesConfigWithTheReason() {
        val error = assertThrows(CoreException.Config::class.java) { setUpCore().checkConfig("{\"a\": [}") }
        // The Config error carries the parser's reason; a valid config afterwards passes without
        // throwing.
        assertTrue(error.reason.isNotEmpty())
        setUpCore().checkConfig("{\"log\": {\"level\": \"info\"}}")
    }

    @Test
    fun serverStartCallsBackThePlatformAndHandler() {
        setUpCore()
        val platform = RecordingPlatform()
        val handler = RecordingHandler()
        val server = CommandServer(handler, platform, 100u)
        // startService calls openTun once and starts the default interface monitor before it
        // returns, so the recordings can be checked right away.
        server.startService("{}", null)
        try {
            assertEquals(1, platform.tunOptions.size)
            assertTrue(platform.listener != null)
            assertTrue(handler.messages.any { it.contains("42") })
            assertThrows(CoreException.AlreadyRunning::class.java) { server.startService("{}", null) }
        } finally {
            // closeService runs in finally, so a failed assertion does not leave the core running
            // for later tests.
            server.closeService()
        }
        // Closing calls closeDefaultInterfaceMonitor, which clears the recorded listener.
        assertEquals(null, platform.listener)
        // Once the service is closed, closing again and hot reloading both raise NotRunning.
        assertThrows(CoreException.NotRunning::class.java) { server.closeService() }
        assertThrows(CoreException.NotRunning::class.java) { server.hotReloadWithConfig("{}") }
        // destroy is called last, after the service is closed and the NotRunning checks are done.
        server.destroy()
    }
}
