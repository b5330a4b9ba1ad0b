/*
 * Lowering a ConnectionsModel gives the result of uniffiCloneHandle, and lifting wraps a received
 * handle in a new ConnectionsModel.
 */
package uniffi.leaf

import java.nio.ByteBuffer

/**
 * The model crosses the FFI as a raw `Long` handle.
 */
public object FfiConverterTypeConnectionsModel : FfiConverter<ConnectionsModel, Long> {
    override fun lower(value: ConnectionsModel): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): ConnectionsModel {
        return ConnectionsModel(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): ConnectionsModel {
        return lift(buf.getLong())
    }

    /**
     * Eight bytes, because write stores exactly one Long from lower and read consumes one Long
     * through lift.
     */
    override fun allocationSize(value: ConnectionsModel) = 8uL

    override fun write(value: ConnectionsModel, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
