/*
 * Converts a List<OutboundGroupItem> to and from a buffer as an Int item count followed by each
 * item in list order, encoded by FfiConverterTypeOutboundGroupItem.
 */
package uniffi.leaf

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeOutboundGroupItem: FfiConverterRustBuffer<List<OutboundGroupItem>> {
    override fun read(buf: ByteBuffer): List<OutboundGroupItem> {
        val len = buf.getInt()
        // A negative count read from the buffer makes the List constructor throw before any item
        // is read.
        return List<OutboundGroupItem>(len) {
            FfiConverterTypeOutboundGroupItem.read(buf)
        }
    }

    override fun allocationSize(value: List<OutboundGroupItem>): ULong {
        val sizeForLength = 4UL
        // The total is 4 bytes for the count plus each item's own reported size.
        val sizeForItems = value.map { FfiConverterTypeOutboundGroupItem.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<OutboundGroupItem>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeOutboundGroupItem.write(it, buf)
        }
    }
}
