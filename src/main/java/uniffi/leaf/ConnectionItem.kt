/*
 * Holds four mutable Long traffic counters: upload, download and both totals.
 */
package uniffi.leaf

data class ConnectionItem (
    var `upload`: kotlin.Long, 
    var `download`: kotlin.Long, 
    var `uploadTotal`: kotlin.Long, 
    var `downloadTotal`: kotlin.Long
    ) {
    companion object
}
