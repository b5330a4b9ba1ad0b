/*
 * Mutable data holder that pairs an integer log level with its message text.
 */
package uniffi.leaf

data class LogEntry (
    var `level`: kotlin.Int, 
    var `message`: kotlin.String
) {
    
    companion object
}
