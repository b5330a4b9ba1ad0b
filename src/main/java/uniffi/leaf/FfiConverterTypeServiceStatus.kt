/*
 * Maps ServiceStatus constants to 4-byte ints, writing the ordinal plus one and reading by the
 * reverse step.
 */
package uniffi.leaf

import java.nio.ByteBuffer

object FfiConverterTypeServiceStatus: FfiConverterRustBuffer<ServiceStatus> {
    override fun read(buf: ByteBuffer) = try {
        // Subtracting one undoes the write offset, so a stored 2 gives the second constant, while
        // a stored 0 gives index -1 and throws.
        ServiceStatus.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ServiceStatus) = 4UL

    override fun write(value: ServiceStatus, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
