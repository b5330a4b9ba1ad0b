/*
 * The platform interface and the command server live in volatile fields and are attached by the
 * running service. Each trigger launches one refresh on the IO dispatcher, which does not block
 * the caller. Core failures are logged, not rethrown.
 */
package com.solmerio.app.utils

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uniffi.leaf.CommandServer
import uniffi.leaf.CoreException
import uniffi.leaf.PlatformInterface
import uniffi.leaf.getPublicIp
import uniffi.leaf.probePublicIp

/**
 * Refreshes the public IP when the service starts or the device wakes. With a running server the
 * core's own lookup is forced; before that, the core probes through the attached platform.
 */
object PublicIpCoordinator {
    private const val TAG = "A/PublicIpCoordinator"

    @Volatile
    private var platformInterface: PlatformInterface? = null

    @Volatile
    private var commandServer: CommandServer? = null

    fun attachPlatformInterface(platform: PlatformInterface) {
        platformInterface = platform
    }

    fun detachPlatformInterface(platform: PlatformInterface) {
        // A field is cleared only while it still holds the same instance, so a late detach from an
        // old service cannot drop a newer one.
        if (platformInterface === platform) platformInterface = null
    }

    fun attachCommandServer(server: CommandServer) {
        commandServer = server
    }

    fun detachCommandServer(server: CommandServer) {
        if (commandServer === server) commandServer = null
    }

    fun triggerServiceStarted() = refresh("service started")

    fun triggerDeviceAwake() = refresh("device awake")

    private fun refresh(reason: String) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // The presence of a server only picks the path; the server itself is not passed to
                // getPublicIp.
                val info = if (commandServer != null) {
                    getPublicIp(true)
                } else {
                    // With neither attached, the refresh ends without logging.
                    val platform = platformInterface ?: return@launch
                    probePublicIp(platform, null)
                }
                Log.d(TAG, "refresh ($reason): ipv4=${info.ipv4}, ipv6=${info.ipv6}, source=${info.source}")
            } catch (e: CoreException) {
                Log.w(TAG, "refresh ($reason) failed", e)
            }
        }
    }
}
