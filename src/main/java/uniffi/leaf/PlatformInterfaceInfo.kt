/*
 * Describes one network interface as a mutable value, with its addresses and DNS servers kept as
 * string lists.
 */
package uniffi.leaf

data class PlatformInterfaceInfo(
    var `name`: kotlin.String,
    var `index`: kotlin.Int,
    var `mtu`: kotlin.Int,
    var `addresses`: List<kotlin.String>,
    var `flags`: kotlin.Int,
    var `interfaceType`: WifiInterfaceType,
    var `dnsServers`: List<kotlin.String>,
    var `metered`: kotlin.Boolean,
) {
    companion object
}
