/*
 * Encodes FdOwnership as a 4-byte Int that holds the constant's ordinal plus one.
 */
package uniffi.leaf

import java.nio.ByteBuffer

public object FfiConverterTypeFdOwnership: FfiConverterRustBuffer<FdOwnership> {
    override fun read(buf: ByteBuffer) = try {
        // A wire value of 0, or one beyond the last constant, gives a bad index, which is rethrown
        // as a RuntimeException.
        FdOwnership.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: FdOwnership) = 4uL

    override fun write(value: FdOwnership, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
