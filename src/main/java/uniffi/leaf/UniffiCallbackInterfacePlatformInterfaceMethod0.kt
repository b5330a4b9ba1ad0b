/*
 * JNA callback taking a handle and an options buffer by value; it writes an Int result into the
 * IntByReference and reports through call status.
 */
package uniffi.leaf

internal interface UniffiCallbackInterfacePlatformInterfaceMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`options`: RustBuffer.ByValue,`uniffiOutReturn`: com.sun.jna.ptr.IntByReference,uniffiCallStatus: UniffiRustCallStatus,
    )
}
