/*
 * Declares the single updateDefaultInterface operation, which InterfaceUpdateListener implements
 * by calling through its native handle.
 */
package uniffi.leaf

interface InterfaceUpdateListenerInterface {
    fun `updateDefaultInterface`(`interfaceName`: kotlin.String, `interfaceIndex`: kotlin.Int, `isExpensive`: kotlin.Boolean, `isConstrained`: kotlin.Boolean): Unit
    
    companion object
}
