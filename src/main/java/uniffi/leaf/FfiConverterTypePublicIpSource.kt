/*
 * Encodes a PublicIpSource as a 4-byte int equal to its ordinal plus one.
 */
package uniffi.leaf

import java.nio.ByteBuffer

object FfiConverterTypePublicIpSource: FfiConverterRustBuffer<PublicIpSource> {
    override fun read(buf: ByteBuffer) = try {
        // Stored values are one-based: 1 picks the first constant, and 0 or anything past the
        // constant count throws.
        PublicIpSource.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: PublicIpSource) = 4UL

    override fun write(value: PublicIpSource, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
