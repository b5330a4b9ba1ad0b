/*
 * JNA callback taking a handle plus domain and network buffers by value; it fills the RustBuffer
 * out-parameter and reports through call status.
 */
package uniffi.leaf

internal interface UniffiCallbackInterfacePlatformInterfaceMethod12 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`domain`: RustBuffer.ByValue,`network`: RustBuffer.ByValue,`uniffiOutReturn`: RustBuffer,uniffiCallStatus: UniffiRustCallStatus,
    ): kotlin.Unit
}
