/*
 * Serializes lists of OutboundGroup as an Int element count followed by each group in
 * FfiConverterTypeOutboundGroup's format, and allocationSize reports the byte total that write
 * will produce.
 */
package uniffi.leaf

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeOutboundGroup: FfiConverterRustBuffer<List<OutboundGroup>> {
    override fun read(buf: ByteBuffer): List<OutboundGroup> {
        val len = buf.getInt()
        return List<OutboundGroup>(len) {
            FfiConverterTypeOutboundGroup.read(buf)
        }
    }

    override fun allocationSize(value: List<OutboundGroup>): ULong {
        val sizeForLength = 4UL
        // For an empty list this sum is 0 and the result is just the 4 bytes of the count.
        val sizeForItems = value.map { FfiConverterTypeOutboundGroup.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<OutboundGroup>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeOutboundGroup.write(it, buf)
        }
    }
}
