/*
 * JNA callback taking a handle and an Int fd; results travel through the out pointer and call
 * status.
 */
package uniffi.leaf

internal interface UniffiCallbackInterfacePlatformInterfaceMethod1 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`fd`: kotlin.Int,`uniffiOutReturn`: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus,
    ): kotlin.Unit
}
