/*
 * Carries one mutable status snapshot: memory, inbound and outbound connection counts, a
 * traffic-available flag, and uplink and downlink values alongside their totals.
 */
package uniffi.leaf

data class StatusMessageInfo (
    var `memory`: kotlin.Long, 
    var `connectionsIn`: kotlin.Int, 
    var `connectionsOut`: kotlin.Int, 
    var `trafficAvailable`: kotlin.Boolean, 
    var `uplink`: kotlin.Long, 
    var `downlink`: kotlin.Long, 
    var `uplinkTotal`: kotlin.Long, 
    var `downlinkTotal`: kotlin.Long
) {
    companion object
}
