/*
 * JNA callback taking a handle and an eventsJson buffer by value, answering through the out
 * pointer and call status.
 */
package uniffi.leaf

internal interface UniffiCallbackInterfaceCommandClientHandlerMethod5 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`eventsJson`: RustBuffer.ByValue,`uniffiOutReturn`: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus,
    ): kotlin.Unit
}
