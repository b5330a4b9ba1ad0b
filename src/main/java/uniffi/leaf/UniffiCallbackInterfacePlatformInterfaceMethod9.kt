package uniffi.leaf

/**
 * Same shape as Method8; the Boolean result travels as a byte through uniffiOutReturn.
 */
internal interface UniffiCallbackInterfacePlatformInterfaceMethod9 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`uniffiOutReturn`: com.sun.jna.ptr.ByteByReference,uniffiCallStatus: UniffiRustCallStatus,
    ): kotlin.Unit
}
