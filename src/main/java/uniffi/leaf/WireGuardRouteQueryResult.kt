/*
 * Mutable value record carrying one route lookup result: tag, match and preference flags, peer
 * index, matched prefix, family and reason.
 */
package uniffi.leaf

data class WireGuardRouteQueryResult (
    var tag: kotlin.String, 
    var preferred: kotlin.Boolean, 
    var matched: kotlin.Boolean, 
    var peerIndex: kotlin.Int, 
    var matchedPrefix: kotlin.String, 
    var prefixLen: kotlin.Int, 
    var addressFamily: kotlin.String, 
    var hasSourceAddressFamily: kotlin.Boolean, 
    var reason: kotlin.String
) {
    
    companion object
}
