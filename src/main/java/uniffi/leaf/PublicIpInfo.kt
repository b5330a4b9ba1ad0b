/*
 * Carries nullable IPv4 and IPv6 strings, a millisecond update time and their source.
 */
package uniffi.leaf

data class PublicIpInfo (
    var `ipv4`: kotlin.String?, 
        var `ipv6`: kotlin.String?, 
        var `updatedAtMs`: kotlin.Long, 
        var `source`: PublicIpSource
) {
    
    companion object
}
