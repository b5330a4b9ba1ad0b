/*
 * JNA callback taking only a handle; it writes a single-byte result into the ByteByReference and
 * reports through call status.
 */
package uniffi.leaf

internal interface UniffiCallbackInterfacePlatformInterfaceMethod13 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`uniffiOutReturn`: com.sun.jna.ptr.ByteByReference,uniffiCallStatus: UniffiRustCallStatus,
    )
}
