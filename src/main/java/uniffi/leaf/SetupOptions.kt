/*
 * Holds mutable setup settings (three paths, command server port and secret, log line limit, debug
 * flag) as one value with data-class equality and copy.
 */
package uniffi.leaf

data class SetupOptions (
    var `basePath`: kotlin.String, 
    var `workingPath`: kotlin.String, 
    var `tempPath`: kotlin.String, 
    var `commandServerListenPort`: kotlin.Int, 
    var `commandServerSecret`: kotlin.String, 
    var `logMaxLines`: kotlin.Int, 
    var `debug`: kotlin.Boolean
) {
    companion object
}
