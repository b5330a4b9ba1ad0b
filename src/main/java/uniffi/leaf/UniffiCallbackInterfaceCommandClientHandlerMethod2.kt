/*
 * JNA callback taking a handle and an entries buffer by value, answering through the out pointer
 * and call status.
 */
package uniffi.leaf

internal interface UniffiCallbackInterfaceCommandClientHandlerMethod2 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`entries`: RustBuffer.ByValue,`uniffiOutReturn`: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus,
    ): kotlin.Unit
}
