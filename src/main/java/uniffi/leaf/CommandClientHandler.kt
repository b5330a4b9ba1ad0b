/*
 * Callbacks passed to CommandClient's constructor, receiving connection state, outbound groups,
 * log entries, status info, and connection events as JSON.
 */
package uniffi.leaf

interface CommandClientHandler {
    
    fun `onConnected`()
    fun `onDisconnected`(`message`: kotlin.String)
    fun `onWriteConnectionEvents`(`eventsJson`: kotlin.String)
    fun `onWriteGroups`(`groups`: List<OutboundGroup>)
    fun `onWriteLogs`(`entries`: List<LogEntry>)
    fun `onWriteStatus`(`status`: StatusMessageInfo)
    
    companion object
}
