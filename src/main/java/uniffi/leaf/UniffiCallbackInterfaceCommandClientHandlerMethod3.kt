/*
 * JNA callback taking a handle and a status buffer by value, answering through the out pointer and
 * call status.
 */
package uniffi.leaf

internal interface UniffiCallbackInterfaceCommandClientHandlerMethod3 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`status`: RustBuffer.ByValue,`uniffiOutReturn`: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus,
    ): kotlin.Unit
}
