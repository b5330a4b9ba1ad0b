/*
 * JNA callback taking only a handle; results travel through the out pointer and the call-status
 * struct.
 */
package uniffi.leaf

internal interface UniffiCallbackInterfaceCommandClientHandlerMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`uniffiOutReturn`: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus,
    ): kotlin.Unit
}
