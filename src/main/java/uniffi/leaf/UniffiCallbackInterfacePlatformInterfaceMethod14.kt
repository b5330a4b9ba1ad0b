/*
 * JNA callback taking a handle and a request buffer by value; it fills the RustBuffer
 * out-parameter and reports through call status.
 */
package uniffi.leaf

internal interface UniffiCallbackInterfacePlatformInterfaceMethod14 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`request`: RustBuffer.ByValue,`uniffiOutReturn`: RustBuffer,uniffiCallStatus: UniffiRustCallStatus,
    ): kotlin.Unit
}
