package com.solmerio.app

import android.app.Activity
import com.solmerio.app.constant.Status
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

/**
 * Starts the app under Robolectric and plays the Dart UI: each line of the file named by -Dcalls is
 * "channel method [arguments as JSON]"; each call is sent over the Flutter stand-in and its reply
 * printed, then the status MainActivity shows and the log lines that arrived. Outside the normal
 * test run; see the README.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun run() {
        val host = AppHost()
        val activity = host.launch()
        var printedLines = 0
        File(System.getProperty("calls") ?: error("name the calls file with -Dcalls=FILE")).readLines()
            .map { it.trim() }
            .filter { it.isNotEmpty() && !it.startsWith("#") }
            .forEach { line ->
                val parts = line.split(Regex("\\s+"), limit = 3)
                val arguments = parts.getOrNull(2)?.let { fromJson(JSONTokener(it).nextValue()) }
                println("> $line")
                println("< ${host.call(activity, parts[0], parts[1], arguments)}")
                grantVpnPermissionIfAsked(host, activity)
                host.waitUntil { activity.serviceStatus.value.let { it != Status.CONNECTING && it != Status.DISCONNECTING } }
                println("  status: ${activity.serviceStatus.value}")
                val lines = synchronized(activity.logList) { activity.logList.toList() }
                lines.drop(printedLines).forEach { println("  log: $it") }
                printedLines = lines.size
            }
        host.close()
    }

    /** The user's part: the system's VPN consent dialog, answered yes. */
    private fun grantVpnPermissionIfAsked(host: AppHost, activity: MainActivity) {
        val request = shadowOf(activity).nextStartedActivityForResult ?: return
        println("  user grants the VPN permission")
        ShadowVpnService.setPrepareResult(null)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        host.pump()
    }

    private fun fromJson(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWith { fromJson(value.get(it)) }
        is JSONArray -> (0 until value.length()).map { fromJson(value.get(it)) }
        JSONObject.NULL -> null
        else -> value
    }
}
