/*
 * Maps ULong to and from a signed Long by keeping the same 64 bits, so the stored value always
 * takes 8 bytes.
 */
package uniffi.leaf

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterULong: FfiConverter<ULong, Long> {
    /**
     * The bits are reinterpreted, so Long -1 lifts to 18446744073709551615u.
     */
    override fun lift(value: Long): ULong {
        return value.toULong()
    }

    override fun read(buf: ByteBuffer): ULong {
        return lift(buf.getLong())
    }

    override fun lower(value: ULong): Long {
        return value.toLong()
    }

    override fun allocationSize(value: ULong) = 8uL

    override fun write(value: ULong, buf: ByteBuffer) {
        buf.putLong(value.toLong())
    }
}
