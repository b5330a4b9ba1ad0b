/*
 * Operations CommandClient implements: connecting with an interval or a file descriptor,
 * disconnecting, closing or reloading the service, refreshing status, and clearing logs.
 */
package uniffi.leaf

interface CommandClientInterface {
    
    fun `connect`(`statusIntervalMs`: kotlin.ULong)
    fun `connectWithCommandFd`(`fd`: kotlin.Int, `statusIntervalMs`: kotlin.ULong)
    fun `connectWithFd`(`fd`: kotlin.Int, `ownership`: FdOwnership)
    fun `disconnect`(`message`: kotlin.String)
    fun `serviceClose`()
    fun `serviceReload`()
    fun `updateStatus`()
    fun `clearLogs`()
    
    companion object
}
