/*
 * Mutable data class holding TUN settings (IPv4 and IPv6 addresses, DNS server, MTU and routing
 * flags) plus HTTP proxy server, port and domain fields; the empty companion object allows
 * extension members.
 */
package uniffi.leaf

data class TunOptions (
    var inet4Address: String, 
    var captureIpv6: Boolean, 
    var inet6Address: String, 
    var dnsServer: String, 
    var mtu: kotlin.Int, 
    var autoRoute: Boolean, 
    var strictRoute: Boolean, 
    var httpProxyEnabled: Boolean, 
    var httpProxyServer: String, 
    var httpProxyServerPort: kotlin.Int, 
    var httpProxyBypassDomain: String, 
    var httpProxyMatchDomain: String
) {
    companion object
}
