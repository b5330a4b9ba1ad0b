/*
 * JNA callback taking a handle and a Long listener; results travel through the out pointer and the
 * call-status struct.
 */
package uniffi.leaf

internal interface UniffiCallbackInterfacePlatformInterfaceMethod5 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`listener`: kotlin.Long,`uniffiOutReturn`: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus,
    ): kotlin.Unit
}
