/*
 * JNA callback that receives a Long handle, returns nothing and is declared to throw
 * InternalException.
 */
package uniffi.leaf

internal interface UniffiCallbackInterfaceFree : com.sun.jna.Callback {
    @Throws(InternalException::class)
    fun callback(`handle`: kotlin.Long)
}
