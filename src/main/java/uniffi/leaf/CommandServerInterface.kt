package uniffi.leaf

/**
 * Implementations back every call on this interface; signatures that use a raw Int fd carry no
 * ownership, unlike acceptXpcFd.
 */
interface CommandServerInterface {
    
    /**
     * Start the service with the given configuration content.
     */
    fun startService(configContent: kotlin.String, overrides: OverrideOptions?)
    
    /**
     * Stop the currently running service.
     */
    fun closeService()
    
    /**
     * Reload the service.
     */
    fun reloadService()

    fun `pause`()

    fun `wake`()

    /**
     * Get the current service status.
     */
    fun serviceStatus(): ServiceStatusInfo

    /**
     * Returned as an unsigned 16-bit value (0 to 65535); convert before mixing with signed Int
     * arithmetic.
     */
    fun `runtimeId`(): kotlin.UShort
    
    /**
     * Check if the service is currently running.
     */
    fun isRunning(): kotlin.Boolean
    
    /**
     * Send a notification with the given message.
     */
    fun sendNotification(`message`: kotlin.String)
    
    /**
     * Hand an externally created fd to the service, with the given ownership.
     */
    fun `acceptXpcFd`(`fd`: kotlin.Int, `ownership`: FdOwnership)

    fun `hotReloadRouteAndDns`()

    fun `hotReloadOutbounds`(): List<kotlin.String>

    fun `hotReloadWithConfig`(`configContent`: kotlin.String)

    fun `protectFd`(`fd`: kotlin.Int)

    fun `queryWireguardRoute`(`tag`: kotlin.String, `destinationIp`: kotlin.String): WireGuardRouteQueryResult

    fun `needFindProcess`(): kotlin.Boolean

    fun `needWifiState`(): kotlin.Boolean

    fun `updateWifiState`(`wifiState`: WifiState)

    fun `readWifiState`(): WifiState

    fun `setMobileIdlePolicy`(`policy`: MobileIdlePolicy)

    fun `resetNetwork`()
    
    /**
     * Empty, but gives extension functions a receiver as CommandServerInterface.Companion.
     */
    companion object
    
}
