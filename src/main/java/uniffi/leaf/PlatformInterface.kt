/*
 * Declares host callbacks: opening a tun, listing interfaces, Wi-Fi state, DNS lookup and raw
 * exchange, certificates, interface monitoring and capability flags.
 */
package uniffi.leaf

interface PlatformInterface {
    fun closeDefaultInterfaceMonitor(): Unit
    fun getInterfaces(): List<PlatformInterfaceInfo>
    fun includeAllNetworks(): Boolean
    @Throws(InterruptedException::class) fun localDnsExchange(`request`: ByteArray): PlatformDnsExchangeResult
    fun localDnsLookup(`domain`: String, `network`: String): List<String>
    fun localDnsRawSupported(): Boolean
    fun openTun(`options`: TunOptions): Int
    fun readWifiState(): WifiState
    fun startDefaultInterfaceMonitor(`listener`: InterfaceUpdateListener): Unit
    fun systemCertificates(): List<ByteArray>
    fun underNetworkExtension(): Boolean
    fun useProcFs(): Boolean
    /**
     * Implementations report failure through CoreException.Io, declared for Java callers.
     */
    @Throws(CoreException.Io::class) fun autoDetectInterfaceControl(`fd`: Int): Unit
    fun clearDnsCache(): Unit
    fun usePlatformAutoDetect(): Boolean
    
    companion object
}
