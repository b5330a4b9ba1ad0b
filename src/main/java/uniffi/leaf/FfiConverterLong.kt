/*
 * A Long crosses the FFI unchanged by value and takes eight big-endian bytes inside a RustBuffer.
 */
package uniffi.leaf

import java.nio.ByteBuffer

public object FfiConverterLong: FfiConverter<Long, Long> {
    override fun lift(value: Long): Long {
        return value
    }

    override fun read(buf: ByteBuffer): Long {
        return buf.getLong()
    }

    override fun lower(value: Long): Long {
        return value
    }

    override fun allocationSize(value: Long) = 8uL

    override fun write(value: Long, buf: ByteBuffer) {
        buf.putLong(value)
    }
}
