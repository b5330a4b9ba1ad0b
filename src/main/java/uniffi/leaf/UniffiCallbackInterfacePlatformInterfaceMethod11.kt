/*
 * JNA callback taking only a handle; it fills the RustBuffer out-parameter and reports through
 * call status.
 */
package uniffi.leaf

internal interface UniffiCallbackInterfacePlatformInterfaceMethod11 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`uniffiOutReturn`: RustBuffer,uniffiCallStatus: UniffiRustCallStatus,
    ): kotlin.Unit
}
