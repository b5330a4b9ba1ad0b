/*
 * JNA callback taking a handle and a groups buffer by value, answering through the out pointer and
 * call status.
 */
package uniffi.leaf

internal interface UniffiCallbackInterfaceCommandClientHandlerMethod4 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`groups`: RustBuffer.ByValue,`uniffiOutReturn`: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus,
    ): kotlin.Unit
}
