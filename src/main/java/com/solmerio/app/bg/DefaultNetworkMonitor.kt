/*
 * Tracks the device's default non-VPN network through a ConnectivityManager request and pushes its
 * interface name, index, metered flag and Data Saver state to the one listener set by the core.
 * start seeds defaultNetwork from the active network and registers the request. Callbacks then
 * keep that field current and report changes. stop unregisters, clears the field and releases the
 * listener. require returns a network to the core, falling back to the active one, and the monitor
 * is shared by all callers as a singleton.
 */
package com.solmerio.app.bg

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import com.solmerio.app.Application
import java.net.NetworkInterface
import uniffi.leaf.CoreException
import uniffi.leaf.InterfaceUpdateListener

/**
 * Follows the default network outside the VPN and reports its interface to the core's listener.
 */
object DefaultNetworkMonitor {
    private const val TAG = "A/DefaultNetworkMonitor"

    @Volatile
    private var defaultNetwork: Network? = null

    @Volatile
    private var listener: InterfaceUpdateListener? = null

    /**
     * Read and written only in the synchronized start and stop, so the callback is never
     * registered or unregistered twice.
     */
    private var started = false

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            defaultNetwork = network
            report(network)
        }

        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            // Only changes to the tracked network are reported.
            if (network == defaultNetwork) report(network)
        }

        override fun onLost(network: Network) {
            // Loss clears the field but reports nothing; require then falls back to the active
            // network.
            if (network == defaultNetwork) defaultNetwork = null
        }
    }

    @Synchronized
    fun start() {
        if (started) return
        // Seeded here because onAvailable for the request arrives later, on a callback thread.
        defaultNetwork = Application.connectivity.activeNetwork
        // The best network that is not a VPN: the core's own TUN must not count as the default.
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            .build()
        Application.connectivity.requestNetwork(request, callback)
        started = true
    }

    @Synchronized
    fun stop() {
        if (!started) return
        Application.connectivity.unregisterNetworkCallback(callback)
        started = false
        defaultNetwork = null
        // Also destroys the listener the core had set.
        setListener(null)
    }

    fun require(): Network {
        // When neither network is known, this throws CoreException.Io, so the core sees an I/O
        // failure.
        return defaultNetwork ?: Application.connectivity.activeNetwork
            ?: throw CoreException.Io("no default network")
    }

    /**
     * The core's listener gets the current interface at once and then each change; a replaced
     * listener is released.
     */
    fun setListener(listener: InterfaceUpdateListener?) {
        this.listener?.destroy()
        this.listener = listener
        // Passing null only releases the old listener.
        if (listener != null) {
            (defaultNetwork ?: Application.connectivity.activeNetwork)?.let(::report)
        }
    }

    private fun report(network: Network) {
        val listener = listener ?: return
        val name = Application.connectivity.getLinkProperties(network)?.interfaceName
        if (name == null) {
            Log.w(TAG, "report: no interface known for $network")
            return
        }
        // -1 when java.net no longer lists an interface by that name.
        val index = NetworkInterface.getByName(name)?.index ?: -1
        val capabilities = Application.connectivity.getNetworkCapabilities(network)
        // Expensive unless the network is known to be unmetered; missing capabilities count as
        // expensive.
        val expensive = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) != true
        // True when Data Saver is on and this app is not exempt from it.
        val constrained = Application.connectivity.restrictBackgroundStatus ==
            ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
        listener.updateDefaultInterface(name, index, expensive, constrained)
    }
}
