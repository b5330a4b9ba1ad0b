/*
 * Callbacks for reloading or stopping the service and for receiving debug message strings.
 */
package uniffi.leaf

interface CommandServerHandler {
    
    fun `serviceReload`()
    fun `serviceStop`()
    fun `writeDebugMessage`(`message`: kotlin.String)
    
    companion object
}
