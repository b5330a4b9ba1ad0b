/*
 * Pairs a service status with an optional fatal message and start time.
 */
package uniffi.leaf

data class ServiceStatusInfo (
    var `status`: ServiceStatus, 
        var `fatalMessage`: kotlin.String?, 
        var `startedAt`: kotlin.Long
) {
    
    
    companion object
}
