/*
 * Converts lists of ConfigPreflightWarning to and from a byte buffer: write puts the element count
 * and then each warning via FfiConverterTypeConfigPreflightWarning, and read reverses this,
 * consuming buf sequentially.
 */
package uniffi.leaf

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeConfigPreflightWarning: FfiConverterRustBuffer<List<ConfigPreflightWarning>> {
    override fun read(buf: ByteBuffer): List<ConfigPreflightWarning> {
        val len = buf.getInt()
        return List<ConfigPreflightWarning>(len) {
            FfiConverterTypeConfigPreflightWarning.read(buf)
        }
    }

    override fun allocationSize(value: List<ConfigPreflightWarning>): ULong {
        val sizeForLength = 4UL
        // The total is the 4-byte count plus every element's own size; for example, three elements
        // of 10 bytes each give 34.
        val sizeForItems = value.map { FfiConverterTypeConfigPreflightWarning.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ConfigPreflightWarning>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeConfigPreflightWarning.write(it, buf)
        }
    }
}
