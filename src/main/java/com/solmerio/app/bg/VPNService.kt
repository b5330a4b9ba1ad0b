/*
 * The Android VPN service class forwards its lifecycle calls to BoxService and implements the
 * PlatformInterface methods that the native core calls back into. openTun turns the core's
 * TunOptions into a VpnService.Builder session and gives the descriptor to BoxService.
 * getInterfaces and interfaceFlags describe every network interface that java.net can see. The
 * default-interface monitor calls pass the core's listener on to the shared DefaultNetworkMonitor,
 * and DNS calls go to LocalResolver. The remaining overrides return fixed answers or
 * Android-version checks.
 */
package com.solmerio.app.bg

import android.content.Intent
import android.net.NetworkCapabilities
import android.net.ProxyInfo
import android.net.VpnService
import android.net.wifi.WifiManager
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.content.ContextCompat
import com.solmerio.app.Application
import java.net.InetAddress
import java.net.NetworkInterface
import java.security.KeyStore
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import uniffi.leaf.CoreException
import uniffi.leaf.InterfaceUpdateListener
import uniffi.leaf.PlatformDnsExchangeResult
import uniffi.leaf.PlatformInterface
import uniffi.leaf.PlatformInterfaceInfo
import uniffi.leaf.TunOptions
import uniffi.leaf.WifiInterfaceType
import uniffi.leaf.WifiState

/**
 * The Android VPN service: runs BoxService and answers the core's platform calls.
 */
class VPNService : VpnService(), PlatformInterface {
    /**
     * This service is passed for both of BoxService's constructor parameters.
     */
    private val service = BoxService(this, this)

    /**
     * The token comes from the start intent's "configToken" extra; a null intent or a missing
     * extra gives an empty string.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int =
        service.onStartCommand(intent?.getStringExtra("configToken").orEmpty())

    override fun onBind(intent: Intent): IBinder? {
        // The system binds with the VpnService action; the activity binds for BoxService's binder.
        if (intent.action == SERVICE_INTERFACE) return super.onBind(intent)
        // Every other bind, such as the activity's, gets BoxService's binder.
        return service.onBind()
    }

    override fun onDestroy() {
        service.onDestroy()
        super.onDestroy()
    }

    override fun onRevoke() {
        service.onRevoke()
    }

    // ── PlatformInterface ────────────────────────────────────────────────────

    override fun openTun(options: TunOptions): Int {
        // MTU as the core asked.
        val builder = Builder().setSession("Shieldline").setMtu(options.mtu)
        builder.addAddress(options.inet4Address)
        // The IPv6 address is added only when capture is on and an address was given.
        if (options.captureIpv6 && options.inet6Address.isNotBlank()) {
            builder.addAddress(options.inet6Address)
        }
        if (options.autoRoute) {
            builder.addRoute(InetAddress.getByName("0.0.0.0"), 0)
            if (options.captureIpv6) builder.addRoute(InetAddress.getByName("::"), 0)
        }
        if (options.dnsServer.isNotBlank()) {
            builder.addDnsServer(InetAddress.getByName(options.dnsServer))
        }
        // Builder.setHttpProxy exists only from Android Q, so on older versions the proxy option
        // is ignored.
        if (options.httpProxyEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // "a.com, ,b.com" gives the bypass list [a.com, b.com].
            val bypass = options.httpProxyBypassDomain.split(',').map { it.trim() }.filter { it.isNotEmpty() }
            builder.setHttpProxy(
                ProxyInfo.buildDirectProxy(options.httpProxyServer, options.httpProxyServerPort, bypass),
            )
        }
        // establish returns null when the app is not prepared for VPN use; that reaches the core
        // as an I/O error.
        val pfd = builder.establish() ?: throw CoreException.Io("VPN interface was not established")
        // BoxService keeps the descriptor object, and the same fd number goes back to the core.
        service.setTunFileDescriptor(pfd, pfd.fd)
        return pfd.fd
    }

    private fun Builder.addAddress(cidr: String) {
        val address = cidr.substringBefore('/')
        val prefix = cidr.substringAfter('/', "").toIntOrNull()
            ?: if (address.contains(':')) 128 else 32
        addAddress(InetAddress.getByName(address), prefix)
    }

    override fun autoDetectInterfaceControl(fd: Int) {
        // protect routes this socket around the tunnel; a refusal becomes an I/O error for the
        // core.
        if (!protect(fd)) throw CoreException.Io("protect failed for fd $fd")
    }

    override fun getInterfaces(): List<PlatformInterfaceInfo> {
        val connectivity = Application.connectivity
        // Maps an interface name to its Network and LinkProperties; if two networks share a name,
        // toMap keeps the last.
        val links = connectivity.allNetworks.mapNotNull { network ->
            connectivity.getLinkProperties(network)?.let { it.interfaceName to (network to it) }
        }.toMap()
        // Interfaces with no matching Network get null capabilities, type OTHER, no DNS servers
        // and metered false.
        return NetworkInterface.getNetworkInterfaces().toList().map { netInterface ->
            val (network, link) = links[netInterface.name] ?: (null to null)
            val capabilities = network?.let { connectivity.getNetworkCapabilities(it) }
            // The first match wins, so a network with both Wi-Fi and cellular transports is
            // reported as WIFI.
            val type = when {
                capabilities == null -> WifiInterfaceType.OTHER
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> WifiInterfaceType.WIFI
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> WifiInterfaceType.CELLULAR
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> WifiInterfaceType.ETHERNET
                else -> WifiInterfaceType.OTHER
            }
            // Addresses become "host/prefix" with any IPv6 scope dropped, so fe80::1%wlan0 with
            // prefix 64 gives "fe80::1/64". Metered is true only when the capabilities are known
            // and lack NOT_METERED.
            PlatformInterfaceInfo(
                netInterface.name,
                netInterface.index,
                netInterface.mtu,
                netInterface.interfaceAddresses.map {
                    "${it.address.hostAddress?.substringBefore('%')}/${it.networkPrefixLength}"
                },
                interfaceFlags(netInterface),
                type,
                link?.dnsServers?.mapNotNull { it.hostAddress }.orEmpty(),
                capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) == false,
            )
        }
    }

    /**
     * The flag bits the core reads: up 1, broadcast 2, loopback 4, point-to-point 8, multicast 16.
     */
    private fun interfaceFlags(netInterface: NetworkInterface): Int {
        // An interface that is up, has a broadcast address and supports multicast gives 1 + 2 + 16
        // = 19.
        var flags = 0
        if (netInterface.isUp) flags = flags or 1
        if (netInterface.interfaceAddresses.any { it.broadcast != null }) flags = flags or 2
        if (netInterface.isLoopback) flags = flags or 4
        if (netInterface.isPointToPoint) flags = flags or 8
        if (netInterface.supportsMulticast()) flags = flags or 16
        return flags
    }

    override fun systemCertificates(): List<ByteArray> {
        // The default trust manager holds the system's CA store.
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the default trust store.
        factory.init(null as KeyStore?)
        // Each accepted issuer is returned as its DER encoding.
        return factory.trustManagers.filterIsInstance<X509TrustManager>()
            .flatMap { it.acceptedIssuers.asList() }
            .map { it.encoded }
    }

    override fun clearDnsCache() {
        // Android gives apps no way to clear the system resolver's cache.
        Log.d(TAG, "clearDnsCache: not available to apps")
    }

    override fun startDefaultInterfaceMonitor(listener: InterfaceUpdateListener) {
        // The monitor reports the current interface to the new listener at once.
        DefaultNetworkMonitor.setListener(listener)
    }

    override fun closeDefaultInterfaceMonitor() {
        DefaultNetworkMonitor.setListener(null)
    }

    /**
     * Fixed answers: not a network extension, and not include-all-networks.
     */
    override fun underNetworkExtension(): Boolean = false

    override fun includeAllNetworks(): Boolean = false

    override fun usePlatformAutoDetect(): Boolean = true

    // From Android Q apps may not read /proc/net.
    override fun useProcFs(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q

    override fun readWifiState(): WifiState {
        // Empty SSID and BSSID when WifiManager or its connection info is unavailable.
        val wifi = ContextCompat.getSystemService(this, WifiManager::class.java)
            ?: return WifiState("", "")
        @Suppress("DEPRECATION")
        val info = wifi.connectionInfo ?: return WifiState("", "")
        // WifiManager returns SSIDs in double quotes, which are stripped: "\"home\"" becomes
        // "home".
        return WifiState(info.ssid?.removeSurrounding("\"").orEmpty(), info.bssid.orEmpty())
    }

    override fun localDnsLookup(domain: String, network: String): List<String> =
        LocalResolver.lookup(domain, network)

    override fun localDnsRawSupported(): Boolean = LocalResolver.raw()

    override fun localDnsExchange(request: ByteArray): PlatformDnsExchangeResult =
        LocalResolver.exchange(request)

    companion object {
        private const val TAG = "A/VPNService"
    }
}
