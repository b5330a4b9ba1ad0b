/*
 * JNA callback that maps a Long handle to a new Long and is declared to throw InternalException.
 */
package uniffi.leaf

internal interface UniffiCallbackInterfaceClone : com.sun.jna.Callback {
    @Throws(InternalException::class)
    fun callback(`handle`: kotlin.Long,
    ): kotlin.Long
}
