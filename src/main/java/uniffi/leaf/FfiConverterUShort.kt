/*
 * Moves UShort across the FFI as a signed Short with unchanged bits, so Short -1 lifts to 65535;
 * buffer forms always take two bytes.
 */
package uniffi.leaf

import java.nio.ByteBuffer

/**
 * @suppress
 */
object FfiConverterUShort: FfiConverter<UShort, Short> {
    override fun lift(value: Short): UShort {
        return value.toUShort()
    }

    override fun read(buf: ByteBuffer): UShort {
        return lift(buf.getShort())
    }

    override fun lower(value: UShort): Short {
        return value.toShort()
    }

    override fun allocationSize(value: UShort) = 2uL

    override fun write(value: UShort, buf: ByteBuffer) {
        buf.putShort(value.toShort())
    }
}
