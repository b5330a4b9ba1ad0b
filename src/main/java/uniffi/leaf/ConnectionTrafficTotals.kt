/*
 * Same four mutable Long counters as ConnectionItem, under a separate type.
 */
package uniffi.leaf

data class ConnectionTrafficTotals (
    var `upload`: kotlin.Long, 
    var `download`: kotlin.Long, 
    var `uploadTotal`: kotlin.Long, 
    var `downloadTotal`: kotlin.Long
    ) {
    companion object
}
