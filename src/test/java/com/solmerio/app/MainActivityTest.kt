/*
 * Drives MainActivity through its two Flutter method channels the way the Dart UI would, with
 * AppHost creating the VPN service and pumping the main looper. setUp gives each test a fresh host
 * and a launched activity. tearDown resets ShadowVpnService's static prepare result before
 * destroying the service, so a permission granted in one test does not carry into the next.
 * Replies are checked by value, error code or notImplemented. Connection state is read from
 * activity.serviceStatus and polled with waitUntil, because it changes after the reply has
 * arrived.
 */
package com.solmerio.app

import android.app.Activity
import com.solmerio.app.constant.Status
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import uniffi.leaf.SetupFacade

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var host: AppHost
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        host = AppHost()
        activity = host.launch()
    }

    @After
    fun tearDown() {
        ShadowVpnService.reset()
        host.close()
    }

    private fun method(name: String, arguments: Any? = null) = host.call(activity, METHOD, name, arguments)

    private fun files(name: String) = host.call(activity, FILES, name)

    private fun connect() {
        // A null prepare result makes VpnService.prepare report the permission as already held, so
        // start goes straight to the service without the consent dialog.
        ShadowVpnService.setPrepareResult(null)
        // start answers true as soon as the request is accepted; CONNECTED comes later, hence the
        // wait.
        assertEquals(true, method("start", mapOf("config" to "{}")).value)
        assertTrue(host.waitUntil { activity.serviceStatus.value == Status.CONNECTED })
    }

    @Test
    fun applicationStartSetsUpTheCore() {
        // The test polls until getSetupPaths stops throwing, and only then checks the folders
        // setup created.
        assertTrue(host.waitUntil { runCatching { SetupFacade().getSetupPaths() }.isSuccess })
        assertTrue(File(host.app.filesDir, "leaf/work").isDirectory)
        assertTrue(File(host.app.cacheDir, "leaf").isDirectory)
    }

    @Test
    fun setupAnswersEmpty() {
        assertEquals("", method("setup").value)
    }

    @Test
    fun hasVpnPermissionFollowsTheSystem() {
        // Before any prepare result is set, the app reports no permission; once the result is
        // null, it reports true.
        assertEquals(false, method("has_vpn_permission").value)
        ShadowVpnService.setPrepareResult(null)
        assertEquals(true, method("has_vpn_permission").value)
    }

    @Test
    fun startConnectsAndAnswersTrueWhenConnected() {
        connect()
        // A second start while connected still answers true, but after pumping no further service
        // start is queued, and the status stays CONNECTED.
        assertEquals(true, method("start", mapOf("config" to "{}")).value)
        host.pump()
        assertNull(shadowOf(host.app).nextStartedService)
        assertEquals(Status.CONNECTED, activity.serviceStatus.value)
    }

    @Test
    fun startWithoutPermissionAsksTheUserThenStartsOnGrant() {
        assertEquals(true, method("start", mapOf("config" to "{}")).value)
        // Without permission, the activity launches the system consent intent for a result instead
        // of starting the service.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertNotNull(request)
        assertNull(shadowOf(host.app).nextStartedService)
        // The user grants the permission: the system holds it from now on.
        ShadowVpnService.setPrepareResult(null)
        // Delivering RESULT_OK to the activity is what triggers the service start.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertTrue(host.waitUntil { activity.serviceStatus.value == Status.CONNECTED })
    }

    @Test
    fun blankConfigAlertIsLogged() {
        ShadowVpnService.setPrepareResult(null)
        method("start", mapOf("config" to ""))
        // logList is read while synchronized on itself. An empty config never connects and shows
        // up only as the EMPTY_CONFIGURATION alert in the log.
        assertTrue(host.waitUntil { synchronized(activity.logList) { activity.logList.contains("alert: EMPTY_CONFIGURATION") } })
        assertEquals(Status.DISCONNECTED, activity.serviceStatus.value)
    }

    @Test
    fun startAndRestartWithoutAConfigAnswerAnError() {
        // An arguments map with no config key is rejected, each method with its own error code.
        assertEquals("START_ERROR", method("start", mapOf<String, Any>()).errorCode)
        assertEquals("RESTART_ERROR", method("restart", mapOf<String, Any>()).errorCode)
    }

    @Test
    fun stopDisconnectsAndIsHarmlessWhenDisconnected() {
        connect()
        assertEquals(true, method("stop").value)
        assertTrue(host.waitUntil { activity.serviceStatus.value == Status.DISCONNECTED })
        // Stopping twice answers true both times, even though the second stop has nothing to
        // disconnect.
        assertEquals(true, method("stop").value)
    }

    @Test
    fun restartReloadsTheRunningService() {
        connect()
        assertEquals(true, method("restart", mapOf("config" to "{\"dns\": {}}")).value)
        // restart passes through CONNECTING before it reaches CONNECTED again; waiting for each
        // state in turn shows the service was restarted rather than left running.
        assertTrue(host.waitUntil { activity.serviceStatus.value == Status.CONNECTING })
        assertTrue(host.waitUntil { activity.serviceStatus.value == Status.CONNECTED })
    }

    @Test
    fun switchNodeAndToggleGlobalModeHotReload() {
        connect()
        assertEquals(true, method("switch_node", mapOf("config" to "{\"route\": {}}")).value)
        assertEquals(true, method("toggle_global_mode", mapOf("config" to "{}")).value)
        // Truncated JSON is refused by the core, and the error message carries the core's reason
        // after the reason= prefix.
        val failed = method("switch_node", mapOf("config" to "{\"route\": ["))
        assertEquals("SWITCH_NODE_ERROR", failed.errorCode)
        assertTrue(failed.errorMessage!!.startsWith("reason="))
        assertEquals("TOGGLE_GLOBAL_MODE_ERROR", method("toggle_global_mode", mapOf("config" to "x")).errorCode)
    }

    @Test
    fun urlTestIsUnsupportedAndNeedsAGroupTag() {
        // With a group tag, url_test answers URL_TEST_UNSUPPORTED; without one, it answers with a
        // different code, URL_TEST_ERROR.
        assertEquals("URL_TEST_UNSUPPORTED", method("url_test", mapOf("groupTag" to "proxy")).errorCode)
        assertEquals("URL_TEST_ERROR", method("url_test", mapOf<String, Any>()).errorCode)
    }

    @Test
    fun clearLogsEmptiesTheLogAndUnknownMethodsAreNotImplemented() {
        // Called directly, as the service callback would be, to put one line into the log.
        activity.onServiceWriteLog("line")
        assertEquals(true, method("clear_logs").value)
        assertTrue(activity.logList.isEmpty())
        // Unknown method names on either channel reply notImplemented rather than an error.
        assertTrue(method("nope").notImplemented)
        assertTrue(files("nope").notImplemented)
    }

    @Test
    fun getPathsNamesTheLeafFolders() {
        val paths = files("get_paths").value as Map<*, *>
        assertEquals(File(host.app.filesDir, "leaf").absolutePath, paths["base"])
        assertEquals(File(host.app.filesDir, "leaf/work").absolutePath, paths["working"])
        assertEquals(File(host.app.cacheDir, "leaf").absolutePath, paths["temp"])
    }

    @Test
    fun exportCopiesTheLogFileElseTheInMemoryLogElseFails() {
        // With the file gone and nothing logged yet, export fails and lists the five paths it
        // tried under candidates.
        File(host.app.filesDir, "leaf/work/leaf-proxy.log").delete()
        val notFound = files("export_leaf_proxy_log")
        assertEquals("LEAF_LOG_NOT_FOUND", notFound.errorCode)
        assertEquals(5, ((notFound.errorDetails as Map<*, *>)["candidates"] as List<*>).size)

        activity.onServiceWriteLog("from memory")
        val fromMemory = files("export_leaf_proxy_log").value as Map<*, *>
        assertEquals("from memory", File(fromMemory["path"] as String).readText())

        // Once the core's log file exists, export copies it in preference to the in-memory log.
        File(host.app.filesDir, "leaf/work/leaf-proxy.log").writeText("from the core\n")
        val fromFile = files("export_leaf_proxy_log").value as Map<*, *>
        assertEquals("from the core\n", File(fromFile["path"] as String).readText())

        // clear_leaf_proxy_log empties the core's log file to zero length rather than deleting it,
        // and reports exportExists as false.
        val cleared = files("clear_leaf_proxy_log").value as Map<*, *>
        assertEquals(false, cleared["exportExists"])
        assertEquals(0L, File(host.app.filesDir, "leaf/work/leaf-proxy.log").length())
    }

    companion object {
        /**
         * These channel names must match the ones MainActivity registers, or every call would go
         * unanswered.
         */
        private const val METHOD = "com.solmerio.app/method"
        private const val FILES = "com.solmerio.app/files.method"
    }
}
