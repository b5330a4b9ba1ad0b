/*
 * JNA callback taking a handle and a message buffer by value, answering through the out pointer
 * and call status.
 */
package uniffi.leaf

internal interface UniffiCallbackInterfaceCommandClientHandlerMethod1 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`message`: RustBuffer.ByValue,`uniffiOutReturn`: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus,
    ): kotlin.Unit
}
