/*
 * Lists the service lifecycle states, with FATAL marking a failed service.
 */
package uniffi.leaf

enum class ServiceStatus {
    IDLE,STARTING,STARTED,STOPPING,FATAL;

    companion object
}
